/*
 * Long-press handler for the last-installed card. It opens the app menu for a non-pinned entry and
 * always returns true, which consumes the press so no ordinary click follows.
 */
package com.garnelin.appeater;

import android.view.View;

class LastInstalledLongClickListener implements View.OnLongClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastInstalledLongClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if(!outerFragment.lastInstalledInfo.pinned){
            AppManager.getInstanceWithCallback(fragment, fragment).showAppMenu(v, outerFragment.lastInstalledInfo);
        }

        return true;
    }
}
