/*
 * Opens the AppManager's quick action menu for the row's app, anchored to the pressed view. Unlike
 * the tap listeners, it does not check for a running batch.
 */
package com.garnelin.appeater;

import android.view.View;

/**
 * Handles app page item long click events
 */
class PageLongClickListener implements View.OnLongClickListener {

    final AppListAdapter adapter;

    final AppEntry page;

    PageLongClickListener(AppListAdapter adapter, AppEntry page) {
        this.adapter = adapter;
        this.page = page;
    }

    @Override
    public boolean onLongClick(View view) {
        // Run quick action menu
        AppManager installer = AppManager.getInstanceWithCallback(adapter.fragment, adapter.fragment);
        installer.showAppMenu(view, page);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
