/*
 * Passes the index of the tapped sort option straight to the fragment's listener; a plain item
 * list closes the dialog after a tap.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class SortClickListener implements android.content.DialogInterface.OnClickListener {

    final SortDialogFragment dialogFragment;

    SortClickListener(SortDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogFragment.listener.onItemSelected(i);
    }
}
