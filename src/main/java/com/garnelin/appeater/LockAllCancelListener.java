/*
 * Negative-button listener for the lock-all dialog whose empty onClick leaves lockAll and the
 * listener untouched, so the dialog just closes.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class LockAllCancelListener implements DialogInterface.OnClickListener {
    final LockAllDialogFragment dialogFragment;

    LockAllCancelListener(LockAllDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
