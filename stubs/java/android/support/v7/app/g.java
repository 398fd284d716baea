/*
 * Stand-in for the support library's activity base under its short compiled name. It hands on to
 * the framework's android.app.Activity, its fragment manager and its action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

public class g extends Activity {

    /** getSupportFragmentManager */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    /** getSupportActionBar */
    public a g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    /** onSupportNavigateUp: there is no parent activity to go up to. */
    public boolean h() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return h();
        }
        return super.onOptionsItemSelected(item);
    }
}
