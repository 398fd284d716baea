package com.garnelin.appeater;

import android.view.View;

/**
 * Click handler for the last installed app entry.
 */
class PrimaryAppClickListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment activity;

    PrimaryAppClickListener(MainFragment parent, MainFragment activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignored apps are never queued; the tap only rebinds the view and refreshes the buttons.
        if (parent.lastInstalledInfo.isIgnored()) {
            parent.bindAppInfo();
            parent.updateButtonStates();
        } else {
            AppManager.getInstanceWithCallback(activity, activity).queueApp(parent.lastInstalledInfo);
        }
    }
}
