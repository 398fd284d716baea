/*
 * On OK, sets confirmed before reporting the selected index, so the onDestroyView that follows the
 * dismissal does not also report a dismissal.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class RootUninstallPositiveListener implements android.content.DialogInterface.OnClickListener {

    final RootUninstallDialogFragment dialogFragment;

    RootUninstallPositiveListener(RootUninstallDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialogFragment.confirmed = true;
        dialogFragment.listener.onActionSelected(dialogFragment.selectedIndex);
    }
}
