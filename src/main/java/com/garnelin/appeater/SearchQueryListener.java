/*
 * Search box listener that re-sorts the owner's apps under its current sort mode, filtered by each
 * edited query in lower case.
 */
package com.garnelin.appeater;

// implement OnQueryTextListener
class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {
    final AppListFragment owner;

    SearchQueryListener(AppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filter apps by the new text
        owner.sortApps(owner.sortMode, newText.toLowerCase());

        // Returning true marks the text change as handled.
        return true;
    }
}
