/*
 * Stand-in for the support library's activity base. It hands on to the framework's
 * android.app.Activity, its fragment manager and its action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Each call wraps the framework's manager anew, whereas AppCompatActivity returns the same
        // manager every time.
        return new FragmentManager(getFragmentManager());
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    /** There is no parent activity to go up to. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }
}
