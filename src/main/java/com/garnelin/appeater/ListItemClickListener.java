/*
 * Forwards a click on a list row to the adapter's updateSelection, with that row's preview view
 * and app, both fixed when the listener is built.
 */
package com.garnelin.appeater;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {

    final AppListAdapter handler;
    final PageViewHolder item;
    final AppEntry app;

    ListItemClickListener(AppListAdapter handler, PageViewHolder item, AppEntry app) {
        this.handler = handler;
        this.item = item;
        this.app = app;
    }

    @Override
    public void onClick(View v) {

        handler.updateSelection(item.previewView, app);
    }
}
