/*
 * Stand-in for the support library's DialogFragment, under the short compiled names of the build
 * the app was written against. It hands on to the framework's android.app.DialogFragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    /** onCreateDialog */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    /**
     * onActivityCreated. The support library took over the dialog's cancel and dismiss listeners;
     * the framework refuses a dialog that already has them, so they are dropped first.
     */
    public void d(Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        q();
    }

    /** onDestroyView */
    public void q() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        d();
    }

    /** onDestroy */
    public void d() {
        super.onDestroy();
    }

    /** show */
    public void a(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }

    /** getActivity */
    public final Activity g() {
        return getActivity();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getString with format arguments */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** setRetainInstance */
    public final void c(boolean retain) {
        setRetainInstance(retain);
    }
}
