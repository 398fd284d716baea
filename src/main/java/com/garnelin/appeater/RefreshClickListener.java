package com.garnelin.appeater;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment activity;

    RefreshClickListener(MainFragment parent, MainFragment activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to the shared manager; whether anything reloads is up to initIfNeeded.
        AppManager.getInstanceWithCallback(activity, activity).initIfNeeded();
    }
}
