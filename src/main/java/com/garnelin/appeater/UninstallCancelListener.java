/*
 * Cancel-button handler of the uninstall result dialog. Leaving uninstallConfirmed false makes the
 * fragment's onDestroyView report onUninstallDismissed.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class UninstallCancelListener implements DialogInterface.OnClickListener {
    final UninstallResultDialogFragment fragment;

    UninstallCancelListener(UninstallResultDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Don't set the uninstall confirmation flag
    }
}
