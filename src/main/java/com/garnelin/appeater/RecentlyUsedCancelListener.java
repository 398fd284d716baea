/*
 * Reports a cancel of the recently-used dialog to the fragment's listener as onCancelled.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class RecentlyUsedCancelListener implements DialogInterface.OnCancelListener {
    final RecentlyUsedDialogFragment fragment;

    RecentlyUsedCancelListener(RecentlyUsedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.listener.onCancelled();
    }
}
