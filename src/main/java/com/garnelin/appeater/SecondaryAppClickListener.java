package com.garnelin.appeater;

import android.view.View;

/**
 * Click handler for the last updated app entry.
 */
class SecondaryAppClickListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment activity;

    SecondaryAppClickListener(MainFragment parent, MainFragment activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignored apps are never queued; the tap only rebinds the view and refreshes the buttons.
        if (parent.lastUpdatedInfo.isIgnored()) {
            parent.bindAppInfo();
            parent.updateButtonStates();
        } else {
            AppManager.getInstanceWithCallback(activity, activity).queueApp(parent.lastUpdatedInfo);
        }
    }
}
