package com.garnelin.appeater;

import android.content.DialogInterface;

/**
 * Listens for dialog list option pressed
 */
class DialogOptionListener implements DialogInterface.OnClickListener {

    final WidgetTypeDialogFragment owner;

    DialogOptionListener(WidgetTypeDialogFragment dialog) {
        owner = dialog;
    }

    /**
     * Stores the mode for the chosen option and enables the positive button
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Maps list position to the mode code WidgetConfigFragment switches on: 0 gives 1, 1 gives
        // 2, 2 gives 5, and any other position falls back to 1.
        switch (i) {
            case 0:
                owner.selectedIndex = 1;
                break;
            case 1:
                owner.selectedIndex = 2;
                break;
            case 2:
                owner.selectedIndex = 5;
                break;
            default:
                owner.selectedIndex = 1;
                break;
        }

        // Enable OK button
        owner.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }
}
