/*
 * Handles the last-active card's delete button, whose role depends on the entry's ignored state:
 * an ignored entry is rebound, and any other entry is queued with AppManager.
 */
package com.garnelin.appeater;

import android.view.View;

class LastActiveDeleteClickListener implements View.OnClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastActiveDeleteClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // For an ignored entry the button reads as reload, so it re-fetches all three entries and
        // redraws the buttons instead of queueing.
        if (outerFragment.lastActiveInfo.isIgnored()) {
            outerFragment.bindAppInfo();
            outerFragment.updateButtonStates();
        } else {
            AppManager.getInstanceWithCallback(fragment, fragment).queueApp(outerFragment.lastActiveInfo);
        }
    }

}
