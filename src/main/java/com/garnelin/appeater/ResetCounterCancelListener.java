/*
 * Cancel-button handler of the reset-counter dialog. It does nothing, so the counter keeps its
 * value and the dialog just closes.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ResetCounterCancelListener implements DialogInterface.OnClickListener {
    final ResetCounterDialogFragment fragment;

    ResetCounterCancelListener(ResetCounterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
