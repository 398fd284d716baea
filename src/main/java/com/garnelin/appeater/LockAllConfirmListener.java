/*
 * OK-button listener that delivers the dialog's chosen lockAll value to its LockStateListener.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class LockAllConfirmListener implements DialogInterface.OnClickListener {
    final LockAllDialogFragment dialogFragment;

    LockAllConfirmListener(LockAllDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because OK stays disabled until a row is picked, lockAll here reflects the user's
        // choice.
        dialogFragment.listener.setLocked(dialogFragment.lockAll);
    }
}
