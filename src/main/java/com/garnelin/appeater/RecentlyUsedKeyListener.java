package com.garnelin.appeater;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RecentlyUsedKeyListener implements DialogInterface.OnKeyListener {
    final RecentlyUsedDialogFragment fragment;

    RecentlyUsedKeyListener(RecentlyUsedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed so the dialog itself is not cancelled; only the listener is told. Other
        // keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.listener.onCancelled();
            return true;
        }

        return false;
    }
}
