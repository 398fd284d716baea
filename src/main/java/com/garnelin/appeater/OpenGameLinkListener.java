package com.garnelin.appeater;

import android.view.View;

class OpenGameLinkListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment activity;

    OpenGameLinkListener(MainFragment parent, MainFragment activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the store listing for a fixed package, whichever view was tapped.
        AppUtils.openPlayStore(activity, "com.garnelin.onesecondsonggame");
    }
}
