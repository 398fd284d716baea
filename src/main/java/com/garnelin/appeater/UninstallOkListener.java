/*
 * OK-button handler of the uninstall result dialog.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class UninstallOkListener implements DialogInterface.OnClickListener {
    final UninstallResultDialogFragment fragment;

    UninstallOkListener(UninstallResultDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the callback, because onDestroyView reports a dismissal while this flag is
        // false and would otherwise report one too.
        fragment.uninstallConfirmed = true;
        fragment.listener.onUninstallConfirmed();
    }
}
