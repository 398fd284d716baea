/*
 * Opens the system usage access settings screen when the last-active card is tapped while access
 * is missing; onResume reloads the cards after the user returns.
 */
package com.garnelin.appeater;

import android.content.Intent;
import android.view.View;

class UsageAccessClickListener implements View.OnClickListener {

    final MainFragment fragment;

    UsageAccessClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Open usage access settings
        Intent mIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        fragment.startActivity(mIntent);
    }
}
