/*
 * Refresh button handler: gets the AppManager instance, with fragment passed as both arguments,
 * and calls initIfNeeded on it.
 */
package com.garnelin.appeater;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment fragment;

    RefreshClickListener(MainFragment parent, MainFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppManager.getInstanceWithCallback(fragment, fragment).initIfNeeded();
    }
}
