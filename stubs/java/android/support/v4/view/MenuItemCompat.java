/*
 * Stand-in for the support library's MenuItemCompat. It hands on to the framework's MenuItem.
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, OnActionExpandListener listener) {
        return item.setOnActionExpandListener(listener);
    }

    public interface OnActionExpandListener extends MenuItem.OnActionExpandListener {
    }
}
