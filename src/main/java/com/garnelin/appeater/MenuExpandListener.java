package com.garnelin.appeater;

import android.view.MenuItem;

// implement OnActionExpandListener for the search menu item
class MenuExpandListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
    final AppListFragment owner;

    MenuExpandListener(AppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * Reapplying the current sortMode keeps the user's order when the search text is dropped.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // reapply the current sort mode without a search query
        owner.onItemSelected(owner.sortMode);
        return true;
    }
}
