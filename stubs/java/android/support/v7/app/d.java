/*
 * Stand-in for the support library's ActionBar.OnNavigationListener under its short compiled name.
 */
package android.support.v7.app;

public interface d {
    /** onNavigationItemSelected */
    boolean a(int itemPosition, long itemId);
}
