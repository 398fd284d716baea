/*
 * Handles a tap on an app list row by refreshing the row's preview, buttons and status text and
 * reporting the page as removed to the adapter's selection listener. While the AppManager reports
 * a running batch, the tap is ignored entirely.
 */
package com.garnelin.appeater;

import android.view.View;

/**
 * Handles app page item click events
 */
class PageClickListener implements View.OnClickListener {

    final AppListAdapter adapter;

    final AppEntry page;

    final PageViewHolder holder;

    PageClickListener(AppListAdapter adapter, AppEntry page, PageViewHolder holder) {
        this.adapter = adapter;
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only react when no batch is running
        AppManager installer = AppManager.getInstanceWithCallback(adapter.fragment, adapter.fragment);
        if (!installer.isBatchRunning()) {
            // The preview is refreshed only for pages already marked selected, before the listener
            // is told.
            if (page.selected) {
                adapter.updateSelection(holder.previewView, page);
            }
            adapter.selectionListener.onPageRemoved(page);
            adapter.updateButtons(holder.firstButton, holder.secondButton, page);
            adapter.updateStatusText(holder.detailView, page);
        }
    }
}
