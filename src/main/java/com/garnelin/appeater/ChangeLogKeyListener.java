/*
 * Handles keys on the change log dialog: back stores the shown version as lastChangeLogShown,
 * closes the dialog and reruns the fragment's onResume, as the OK button does.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

final class ChangeLogKeyListener implements DialogInterface.OnKeyListener {

    final Fragment fragment;
    final int version;

    ChangeLogKeyListener(Fragment fragment, int version) {
        this.fragment = fragment;
        this.version = version;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            fragment.getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE)
                    .edit().putInt("lastChangeLogShown", version).commit();

            dialog.dismiss();
            fragment.onResume();
        }
        // Returning true for every key keeps the dialog from acting on any key itself.
        return true;
    }
}
