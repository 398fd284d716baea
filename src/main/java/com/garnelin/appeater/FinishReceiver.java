/*
 * Broadcast receiver that finishes the activity it was built with on every broadcast it receives,
 * ignoring the intent's contents.
 */
package com.garnelin.appeater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final MainActivity activity;

    FinishReceiver(MainActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // close the activity
        activity.finish();
    }
}
