/*
 * Single-choice listener for the lock-all dialog that stores the picked row as lockAll, where row
 * 0 gives true and any other row (e.g. 1) gives false.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class LockAllChoiceListener implements DialogInterface.OnClickListener {
    final LockAllDialogFragment dialogFragment;

    LockAllChoiceListener(LockAllDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    // on selection turn positive button on
    public void onClick(DialogInterface dialog, int which) {

        // keep track of selection
        dialogFragment.lockAll = (which == 0);
        // OK starts disabled in onCreateDialog, so it can only be pressed after some row was
        // picked.
        dialogFragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setEnabled(true);
    }
}
