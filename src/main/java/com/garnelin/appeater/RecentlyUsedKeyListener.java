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
        // Back is consumed so the dialog itself is not cancelled; only the listener is told, once,
        // on the key's release. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                fragment.listener.onCancelled();
            }
            return true;
        }

        return false;
    }
}
