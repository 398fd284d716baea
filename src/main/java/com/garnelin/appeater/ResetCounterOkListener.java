/*
 * OK-button handler of the reset-counter dialog. It delegates to resetEatenCounter, which writes
 * zero and shows a toast only if an activity is attached.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class ResetCounterOkListener implements DialogInterface.OnClickListener {
    final ResetCounterDialogFragment fragment;

    ResetCounterOkListener(ResetCounterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.resetEatenCounter();
    }
}
