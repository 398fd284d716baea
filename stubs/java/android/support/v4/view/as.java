/*
 * Stand-in for the support library's MenuItemCompat helpers under their short compiled names. They
 * hand on to the framework's MenuItem.
 */
package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

public final class as {

    private as() {
    }

    /** getActionView */
    public static View a(MenuItem item) {
        return item.getActionView();
    }

    /** setOnActionExpandListener */
    public static MenuItem a(MenuItem item, final MenuItemCompat.OnActionExpandListener listener) {
        return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return listener.a(menuItem);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return listener.b(menuItem);
            }
        });
    }
}
