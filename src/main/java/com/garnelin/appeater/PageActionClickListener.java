package com.garnelin.appeater;

import android.view.View;

/**
 * Handles app page action button click events
 */
class PageActionClickListener implements View.OnClickListener {

    final AppListAdapter adapter;

    final AppEntry page;

    final PageViewHolder holder;

    PageActionClickListener(AppListAdapter adapter, AppEntry page, PageViewHolder holder) {
        this.adapter = adapter;
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Notify the listener only when no batch is running
        AppManager installer = AppManager.getInstanceWithCallback(adapter.fragment, adapter.fragment);
        // The listener is skipped during a batch, but buttons are still refreshed, unlike
        // PageClickListener.
        if (!installer.isBatchRunning()) {
            adapter.selectionListener.onPageMoved(page);
        }
        adapter.updateButtons(holder.firstButton, holder.secondButton, page);
    }
}
