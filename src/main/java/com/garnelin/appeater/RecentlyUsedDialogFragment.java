/*
 * Shows an OK-only notice about recently used apps and reports the outcome to a
 * RecentlyUsedListener. OK gives onConfirmed, and a cancel gives onCancelled through
 * RecentlyUsedCancelListener. The Back key also gives onCancelled, through
 * RecentlyUsedKeyListener, which consumes the key. Touches outside the dialog are turned off.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RecentlyUsedDialogFragment extends DialogFragment {
    private AlertDialog dialog;
    RecentlyUsedListener listener;

    public RecentlyUsedDialogFragment(RecentlyUsedListener listener) {
        super();

        // Save the listeners
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.recentlyUsedTitle);
        builder.setMessage(R.string.recentlyUsedMessage);

        // Add the buttons
        builder.setPositiveButton(android.R.string.ok, new RecentlyUsedOkListener(this));
        builder.setOnCancelListener(new RecentlyUsedCancelListener(this));
        builder.setOnKeyListener(new RecentlyUsedKeyListener(this));

        // Set the dialog
        dialog = builder.create();
        dialog.show();

        // Specifically disallow dismissing the dialog when tapping outside
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained so the listener given to the constructor stays attached across configuration
        // changes.
        setRetainInstance(true);
    }
}
