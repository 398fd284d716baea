package com.garnelin.appeater;

import android.view.View;

/**
 * Toggles the selection of owner's apps; source is only used to fetch the manager.
 */
class ApplyClickListener implements View.OnClickListener {
    final AppListFragment owner;
    final AppListFragment source;

    ApplyClickListener(AppListFragment owner, AppListFragment source) {
        this.owner = owner;
        this.source = source;
    }

    /* Toggle the selection of all apps in the list */
    @Override
    public void onClick(View v) {

        // Get the manager instance
        AppManager manager = AppManager.getInstanceWithCallback(source, source);
        // While a batch is running, clicks are ignored, so neither the selection nor the views
        // change.
        if (manager.isBatchRunning()) {
            return;
        }

        // Toggle selection
        manager.toggleSelection(owner.apps);

        // Update the views
        owner.refreshViews();
    }
}
