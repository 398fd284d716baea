package com.garnelin.appeater;

import android.view.View;

/**
 * Hands the adapter's current entries to the manager in the form that filterMode asks for.
 */
class SendSelectionClickListener implements View.OnClickListener {
    final AppListFragment owner;
    final AppListFragment source;

    SendSelectionClickListener(AppListFragment owner, AppListFragment source) {
        this.owner = owner;
        this.source = source;
    }

    /* Pass the adapter's entries to the manager */
    @Override
    public void onClick(View v) {

        AppManager manager = AppManager.getInstanceWithCallback(source, source);

        // the filter mode decides whether the entries are passed as a list or as an array
        switch (owner.filterMode) {
            // Mode 0 passes the entry list itself.
            case 0: {
                manager.enqueueUninstalls(owner.adapter.getApps());
                break;
            }

            case 1: {
                // The array is sized exactly to the list, so toArray fills this same array.
                AppEntry[] entries = new AppEntry[owner.adapter.getApps().size()];
                owner.adapter.getApps().toArray(entries);
                manager.disableApps(entries);
                break;
            }

            // Any other mode sends nothing, but the views are still refreshed below.
            default: {
                break;
            }
        }

        // Update the views
        owner.refreshViews();
    }
}
