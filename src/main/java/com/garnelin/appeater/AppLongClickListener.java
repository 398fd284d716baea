/*
 * Opens the AppManager app menu at the long-pressed view for parent.lastUpdatedInfo, unless that
 * entry is pinned. It returns true in every case, so the long press is consumed and no click
 * follows.
 */
package com.garnelin.appeater;

import android.view.View;

class AppLongClickListener implements View.OnLongClickListener {
    final MainFragment parent;
    final MainFragment fragment;

    AppLongClickListener(MainFragment parent, MainFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!parent.lastUpdatedInfo.pinned) {
            AppManager.getInstanceWithCallback(fragment, fragment).showAppMenu(view, parent.lastUpdatedInfo);
        }

        return true;
    }
}
