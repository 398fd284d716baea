/*
 * Confirmation dialog for resetting the eaten-apps counter. OK calls resetEatenCounter through
 * ResetCounterOkListener, which writes zero to the appsUninstalled preference and shows a toast;
 * Cancel does nothing. It extends the platform android.app DialogFragment rather than the support
 * one, so it must be shown with the platform fragment manager.
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

public class ResetCounterDialogFragment extends DialogFragment {
    private AlertDialog dialog;

    /**
     * Does nothing when no activity is attached, since both the preferences and the toast need
     * one.
     */
    final void resetEatenCounter() {
        // Instantly set the value
        Activity activity = getActivity();
        if (activity != null) {
            SharedPreferences preferences = activity.getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
            // commit writes synchronously, so the zero is stored before the toast appears.
            preferences.edit().putInt("appsUninstalled", 0).commit();
            Toast.makeText(activity, R.string.resetEatenCounterToast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained across configuration changes, like the other dialogs.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.resetEatenCounterDialogTitle);
        builder.setMessage(R.string.resetEatenCounterDialogMessage);

        // Add the buttons
        builder.setPositiveButton(android.R.string.ok, new ResetCounterOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new ResetCounterCancelListener(this));

        // Set the dialog
        dialog = builder.create();
        dialog.show();

        return dialog;
    }

}
