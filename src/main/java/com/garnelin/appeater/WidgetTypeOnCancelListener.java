/*
 * Runs when the dialog is cancelled rather than closed through a button, and reports it to the
 * listener's onCancelled.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class WidgetTypeOnCancelListener implements android.content.DialogInterface.OnCancelListener {

    final WidgetTypeDialogFragment dialogFragment;

    WidgetTypeOnCancelListener(WidgetTypeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogFragment.listener.onCancelled();
    }
}
