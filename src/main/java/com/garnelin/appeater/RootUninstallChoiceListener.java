/*
 * Stores the row picked in the single-choice list as selectedIndex, which the OK listener later
 * passes on to the fragment's listener.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class RootUninstallChoiceListener implements android.content.DialogInterface.OnClickListener {

    final RootUninstallDialogFragment dialogFragment;

    RootUninstallChoiceListener(RootUninstallDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialogFragment.selectedIndex = which;
    }
}
