/*
 * Stand-in for the support library's SearchView, with its query listener under the short compiled
 * member names of the build the app was written against. It is the framework's
 * android.widget.SearchView.
 */
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }

    public interface OnQueryTextListener {
        /** onQueryTextSubmit */
        boolean a(String query);

        /** onQueryTextChange */
        boolean b(String newText);
    }
}
