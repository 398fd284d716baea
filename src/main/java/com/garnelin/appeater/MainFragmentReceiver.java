/*
 * Broadcast receiver that refreshes the fragment tagged "mainFragment" by calling its onResume
 * directly whenever any broadcast arrives.
 */
package com.garnelin.appeater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

class MainFragmentReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainFragmentReceiver(MainActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Notify the main fragment, if it is present
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("mainFragment");
        // No fragment with that tag exists in the activity, so there is nothing to refresh.
        if (fragment == null) {
            return;
        }
        // Called by hand, outside the fragment lifecycle, to rerun the fragment's resume logic.
        fragment.onResume();
    }
}
