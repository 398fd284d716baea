/*
 * Click handler that passes fragment and the fixed package id below to AppUtils.openPlayStore to
 * open that store listing.
 */
package com.garnelin.appeater;

import android.view.View;

class OpenGameLinkListener implements View.OnClickListener {
    final MainFragment parent;
    final MainFragment fragment;

    OpenGameLinkListener(MainFragment parent, MainFragment fragment) {
        this.parent = parent;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openPlayStore(fragment, "com.garnelin.onesecondsonggame");
    }
}
