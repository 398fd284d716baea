/*
 * Stand-in for the support library's ActionBar. It hands on to the framework's
 * android.app.ActionBar.
 */
package android.support.v7.app;

import android.widget.SpinnerAdapter;

/**
 * Concrete in this stub around a framework action bar, unlike the support library, where ActionBar
 * is abstract.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int NAVIGATION_MODE_LIST = android.app.ActionBar.NAVIGATION_MODE_LIST;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setNavigationMode(int mode) {
        actionBar.setNavigationMode(mode);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener listener) {
        actionBar.setListNavigationCallbacks(adapter, listener);
    }

    public interface OnNavigationListener extends android.app.ActionBar.OnNavigationListener {
    }
}
