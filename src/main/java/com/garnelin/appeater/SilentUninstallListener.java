/*
 * Gets one result with the app's icon for each processed app, then one completion call.
 */
package com.garnelin.appeater;

import android.graphics.drawable.Drawable;

interface SilentUninstallListener {

    public void onAppUninstalled(boolean success, Drawable icon);

    public void onUninstallComplete();
}
