/*
 * Handles a tap on the last-installed card. Unless the entry is pinned, it opens the app menu for
 * that entry, anchored to the tapped view, through AppManager.
 */
package com.garnelin.appeater;

import android.view.View;

class LastInstalledClickListener implements View.OnClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastInstalledClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!outerFragment.lastInstalledInfo.pinned) {
            AppManager.getInstanceWithCallback(fragment, fragment).showAppMenu(v, outerFragment.lastInstalledInfo);
        }
    }
}
