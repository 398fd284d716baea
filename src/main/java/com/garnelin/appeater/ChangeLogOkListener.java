/*
 * Handles OK on the change log: it stores the dialog's version as lastChangeLogShown and calls the
 * fragment's onResume, while the button's default handling closes the dialog.
 */
package com.garnelin.appeater;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

final class ChangeLogOkListener implements DialogInterface.OnClickListener {

    final Fragment fragment;
    final int version;

    ChangeLogOkListener(Fragment fragment, int version) {
        this.fragment = fragment;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE)
                .edit().putInt("lastChangeLogShown", version).commit();

        fragment.onResume();
    }
}
