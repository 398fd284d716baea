/*
 * Handles the Cancel button by reporting onCancelled to the fragment's listener; the button's
 * default handling closes the dialog.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class WidgetTypeCancelListener implements android.content.DialogInterface.OnClickListener {

    final WidgetTypeDialogFragment dialogFragment;

    WidgetTypeCancelListener(WidgetTypeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialogFragment.listener.onCancelled();
    }
}
