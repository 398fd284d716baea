/*
 * Dialog button listener with an empty onClick, so pressing its button only closes the dialog
 * through the alert dialog's default handling.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AddWidgetDialogFragment holder;

    // this implements the do-nothing listener
    DismissClickListener(AddWidgetDialogFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
