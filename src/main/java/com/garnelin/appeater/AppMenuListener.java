/*
 * Handles the four items of one app's popup menu: launching the app, opening its system details
 * screen, opening its store page, and sharing a store link. Each known item returns true. Other
 * ids fall through and return false.
 */
package com.garnelin.appeater;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

class AppMenuListener implements PopupMenu.OnMenuItemClickListener {

    final AppManager manager;
    final AppEntry app;

    AppMenuListener(AppManager manager, AppEntry app) {
        this.manager = manager;
        this.app = app;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean success = false;
        switch (menuItem.getItemId()) {
            case R.id.app_open:
                PackageManager packageManager = this.manager.getContext().getPackageManager();
                // The try covers both the launch-intent lookup and the start, so any failure while
                // opening becomes a short toast.
                if (packageManager != null) {
                    try {
                        Intent launch = packageManager.getLaunchIntentForPackage(app.getPackageName());
                        this.manager.fragment.startActivity(launch);
                    } catch (Exception e) {
                        Toast.makeText(this.manager.getContext(),
                                R.string.appFailToOpen, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // true even after a failure, because the toast already handled it.
                success = true;
                break;
            case R.id.app_app_info:
                Intent info = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                info.addCategory(Intent.CATEGORY_DEFAULT);
                info.setData(Uri.parse("package:" + app.getPackageName()));
                this.manager.fragment.startActivity(info);
                success = true;
                break;
            case R.id.app_play_store:
                // Tries the store-scheme link first. If no activity can handle it, the http link
                // form is used.
                try {
                    Intent install = new Intent("android.intent.action.VIEW",
                            Uri.parse(this.manager.fragment.getString(
                                    R.string.playStoreLink, app.getPackageName())));
                    this.manager.fragment.startActivity(install);
                } catch (ActivityNotFoundException e) {
                    Intent install = new Intent("android.intent.action.VIEW",
                            Uri.parse(this.manager.fragment.getString(
                                    R.string.playStoreHttpLink, app.getPackageName())));
                    this.manager.fragment.startActivity(install);
                }
                success = true;
                break;
            case R.id.app_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Sharing always uses the http link form, with the app label as the subject.
                share.putExtra(Intent.EXTRA_TEXT, manager.fragment.getString(
                        R.string.playStoreHttpLink,
                        app.getPackageName()));
                share.putExtra(Intent.EXTRA_SUBJECT, app.getLabel());
                manager.fragment.startActivity(Intent.createChooser(share,
                        manager.fragment.getString(R.string.share)));
                success = true;
                break;
        }

        return success;
    }
}
