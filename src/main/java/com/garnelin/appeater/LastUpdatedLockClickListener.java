/*
 * Toggles the ignored state of the last-updated entry through AppManager, then redraws all button
 * states so the lock and delete controls match the change.
 */
package com.garnelin.appeater;

import android.view.View;

class LastUpdatedLockClickListener implements View.OnClickListener {

    final MainFragment outerFragment;
    final MainFragment fragment;

    LastUpdatedLockClickListener(MainFragment outerFragment, MainFragment fragment) {
        this.outerFragment = outerFragment;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppManager.getInstanceWithCallback(fragment, fragment).toggleIgnored(outerFragment.lastUpdatedInfo);
        outerFragment.updateButtonStates();
    }

}
