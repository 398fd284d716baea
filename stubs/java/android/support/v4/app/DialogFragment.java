/*
 * Stand-in for the support library's DialogFragment. It is the framework's
 * android.app.DialogFragment, whose callbacks and helpers carry the same names.
 */
package android.support.v4.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    /**
     * The support library took over the dialog's cancel and dismiss listeners; the framework
     * refuses a dialog that already has them, so they are dropped first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
