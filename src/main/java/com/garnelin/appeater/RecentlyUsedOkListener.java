/*
 * OK-button handler of the recently-used dialog. It forwards to the fragment's listener as
 * onConfirmed and leaves dismissal to the AlertDialog button.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class RecentlyUsedOkListener implements DialogInterface.OnClickListener {
    final RecentlyUsedDialogFragment fragment;

    RecentlyUsedOkListener(RecentlyUsedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onConfirmed();
    }
}
