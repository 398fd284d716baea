/*
 * Opens the clear-app confirmation dialog for one app. The dialog reports to manager while
 * outerManager supplies the fragment manager, and AppManager.showAppMenu passes the same instance
 * as both.
 */
package com.garnelin.appeater;

import android.view.MenuItem;

class ClearAppMenuListener implements MenuItem.OnMenuItemClickListener {

    final AppManager manager, outerManager;
    final AppEntry app;

    ClearAppMenuListener(AppManager outerManager, AppManager manager, AppEntry app) {
        this.outerManager = outerManager;
        this.manager = manager;
        this.app = app;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ClearAppDialogFragment dialog = new ClearAppDialogFragment(
                manager, app);
        dialog.show(this.outerManager.fragment.getFragmentManager(), "ClearApp");
        return true;
    }

}
