/*
 * Handles a tap on parent.lastInstalledInfo. An ignored (locked) entry only triggers a rebind and
 * a button refresh on the parent; any other entry is queued with AppManager.
 */
package com.garnelin.appeater;

import android.view.View;

class PrimaryAppClickListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment fragment;

    PrimaryAppClickListener(MainFragment parent, MainFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (parent.lastInstalledInfo.isIgnored()) {
            parent.bindAppInfo();
            parent.updateButtonStates();
        } else {
            AppManager.getInstanceWithCallback(fragment, fragment).queueApp(parent.lastInstalledInfo);
        }
    }
}
