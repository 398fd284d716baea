/*
 * Click handler that opens the owner's lock-all dialog, but returns without doing anything while
 * the manager reports a batch running.
 */
package com.garnelin.appeater;

import android.view.View;

class CheckedClickListener implements View.OnClickListener {
    /**
     * The owner receives the dialog call, while source is handed to the manager lookup.
     */
    final AppListFragment owner;
    final AppListFragment source;

    CheckedClickListener(AppListFragment owner, AppListFragment source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onClick(View v) {

        // get the manager instance
        AppManager manager = AppManager.getInstanceWithCallback(source, source);
        if (manager.isBatchRunning()) {
            return;
        }
        owner.showLockAllDialog();
    }
}
