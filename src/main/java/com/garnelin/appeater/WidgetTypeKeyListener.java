package com.garnelin.appeater;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key reports onCancelled once, on its release, and returns true, so the dialog's default
 * back handling does not run. Other keys return false and are handled normally.
 */
class WidgetTypeKeyListener implements android.content.DialogInterface.OnKeyListener {

    final WidgetTypeDialogFragment dialogFragment;

    WidgetTypeKeyListener(WidgetTypeDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialogFragment.listener.onCancelled();
            }
            handled = true;
        }
        return handled;
    }
}
