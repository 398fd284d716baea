/*
 * Stand-in for the support library's FragmentTransaction under its short compiled name. It hands on
 * to the framework's android.app.FragmentTransaction.
 */
package android.support.v4.app;

public class ah {

    private final android.app.FragmentTransaction transaction;

    ah(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public ah a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** add */
    public ah a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** replace */
    public ah b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** addToBackStack */
    public ah a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int b() {
        return transaction.commit();
    }
}
