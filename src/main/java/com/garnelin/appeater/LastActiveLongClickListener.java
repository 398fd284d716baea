/*
 * Long-press handler for the last-active card. It opens the same app menu as a tap, and skips
 * pinned entries.
 */
package com.garnelin.appeater;

import android.view.View;

class LastActiveLongClickListener implements View.OnLongClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastActiveLongClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if(!outerFragment.lastActiveInfo.pinned){
            AppManager.getInstanceWithCallback(fragment, fragment).showAppMenu(v, outerFragment.lastActiveInfo);
        }
        // Returning true consumes the long press, also when the entry is pinned, so no ordinary
        // click fires afterwards.
        return true;
    }

}
