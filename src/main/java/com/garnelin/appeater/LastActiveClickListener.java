/*
 * Handles a tap on the last-active card. Unless the shown entry is pinned, it opens the app menu
 * for that entry, anchored to the tapped view, through AppManager.
 */
package com.garnelin.appeater;

import android.view.View;

class LastActiveClickListener implements View.OnClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastActiveClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!outerFragment.lastActiveInfo.pinned) {
            AppManager.getInstanceWithCallback(fragment, fragment).showAppMenu(v, outerFragment.lastActiveInfo);
        }
    }

}
