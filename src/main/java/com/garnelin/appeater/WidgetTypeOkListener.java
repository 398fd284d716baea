/*
 * On OK, passes the fragment's selectedIndex to the listener's onOptionChosen; the button's
 * default handling then closes the dialog.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class WidgetTypeOkListener implements android.content.DialogInterface.OnClickListener {

    final WidgetTypeDialogFragment dialogFragment;

    WidgetTypeOkListener(WidgetTypeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialogFragment.listener.onOptionChosen(dialogFragment.selectedIndex);
    }
}
