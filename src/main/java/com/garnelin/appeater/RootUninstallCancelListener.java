/*
 * Handles the Cancel button of the root uninstall dialog. confirmed stays false, so the fragment's
 * onDestroyView reports the dismissal.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class RootUninstallCancelListener implements android.content.DialogInterface.OnClickListener {

    final RootUninstallDialogFragment dialogFragment;

    RootUninstallCancelListener(RootUninstallDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Nothing to do on cancel.
    }
}
