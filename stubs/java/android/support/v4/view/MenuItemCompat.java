/*
 * Stand-in for the support library's MenuItemCompat, holding only its expand listener type under
 * the short compiled member names of the build the app was written against.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    public interface OnActionExpandListener {
        /** onMenuItemActionExpand */
        boolean a(MenuItem item);

        /** onMenuItemActionCollapse */
        boolean b(MenuItem item);
    }
}
