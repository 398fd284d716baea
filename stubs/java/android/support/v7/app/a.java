/*
 * Stand-in for the support library's ActionBar under its short compiled name. It hands on to the
 * framework's android.app.ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.widget.SpinnerAdapter;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setNavigationMode: 0 standard, 1 list */
    public void a(int mode) {
        actionBar.setNavigationMode(mode);
    }

    /** setListNavigationCallbacks */
    public void a(SpinnerAdapter adapter, d listener) {
        actionBar.setListNavigationCallbacks(adapter, listener::a);
    }
}
