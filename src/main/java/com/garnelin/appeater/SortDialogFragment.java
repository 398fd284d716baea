/*
 * Shows the sort options as a plain list and reports the tapped index to its SortSelectionListener
 * through SortClickListener. The instance is retained, so the listener survives activity
 * re-creation.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SortDialogFragment extends DialogFragment {

    private AlertDialog alertDialog;
    /**
     * Package-private so SortClickListener can read it; it is null only in an instance built by
     * the no-argument constructor.
     */
    SortSelectionListener listener;

    /**
     * The system re-creates the dialog with this after the process was killed; without a
     * listener, onActivityCreated closes it again.
     */
    public SortDialogFragment() {
    }

    public SortDialogFragment(SortSelectionListener listener, int selectionMode) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
        alertDialogBuilder.setTitle(R.string.sortBy);
        alertDialogBuilder.setIcon(R.drawable.ic_action_sort_1);

        alertDialogBuilder.setItems(R.array.selection_mode_items, new SortClickListener(this));

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);
        if (listener == null) {
            dismiss();
        }
    }
}
