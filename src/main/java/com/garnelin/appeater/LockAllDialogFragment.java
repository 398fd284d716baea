package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

// A simple DialogFragment to choose a lock-all option
public class LockAllDialogFragment extends DialogFragment {
    /**
     * lockAll is only set by the choice listener and starts false; the OK listener reads it.
     */
    LockStateListener listener;
    AlertDialog dialog;
    boolean lockAll;

    /**
     * The system re-creates the dialog with this after the process was killed; without a
     * listener, onActivityCreated closes it again.
     */
    public LockAllDialogFragment() {
    }

    public LockAllDialogFragment(LockStateListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set dialog title
        builder.setTitle(R.string.lockAllTitle);

        // set dialog icon
        builder.setIcon(R.drawable.ic_action_lock_closed);

        // OK listener to do the lock operation
        builder.setPositiveButton(android.R.string.ok, new LockAllConfirmListener(this));
        // Cancel closes the dialog without calling the listener, so no lock state changes.
        builder.setNegativeButton(android.R.string.cancel, new LockAllCancelListener(this));

        // set dialog choices
        builder.setSingleChoiceItems(R.array.lock_all_items, -1, new LockAllChoiceListener(this));

        // Create the AlertDialog object and return it
        dialog = builder.create();
        // AlertDialog.getButton returns null until the dialog is shown, so show must come before
        // the OK button is disabled.
        dialog.show();

        // turn off ok button until user makes a choice
        dialog.getButton(Dialog.BUTTON_POSITIVE)
                .setEnabled(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRetainInstance(true);
        if (listener == null) {
            dismiss();
        }
    }
}
