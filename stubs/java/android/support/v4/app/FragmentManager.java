/*
 * Stand-in for the support library's fragment manager, under the short compiled member names of
 * the build the app was written against. It hands on to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public ah a() {
        return new ah(manager.beginTransaction());
    }

    /** findFragmentByTag */
    public Fragment a(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    /** popBackStack */
    public void c() {
        manager.popBackStack();
    }
}
