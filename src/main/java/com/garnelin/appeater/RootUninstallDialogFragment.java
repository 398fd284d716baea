/*
 * Lets the user pick one action from a single-choice list and confirm it with OK, or leave with
 * Cancel. The helper listeners write its package-private fields: the choice listener sets
 * selectedIndex, and the OK listener sets confirmed and reports the index. If the view is torn
 * down without OK, onDestroyView tells the listener the dialog was dismissed.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class RootUninstallDialogFragment extends DialogFragment {

    /**
     * Starts at 0 to match the row preselected in onCreateDialog, so pressing OK without touching
     * the list reports 0.
     */
    int selectedIndex = 0;
    /**
     * Set only by the OK listener; it decides whether onDestroyView reports a dismissal.
     */
    boolean confirmed = false;

    private AlertDialog alertDialog;
    RootUninstallListener listener;
    private String title = null;

    public RootUninstallDialogFragment(RootUninstallListener listener) {

        this(listener, null);
    }

    public RootUninstallDialogFragment(RootUninstallListener listener, String title) {
        this.listener = listener;
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());

        if (title != null) {
            alertDialogBuilder.setTitle(title);
        } else {
            alertDialogBuilder.setTitle(R.string.rootUninstallDialogTitle);
        }

        alertDialogBuilder.setPositiveButton(android.R.string.ok, new RootUninstallPositiveListener(this));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new RootUninstallCancelListener(this));
        alertDialogBuilder.setSingleChoiceItems(R.array.system_app_action_dialog_items, 0, new RootUninstallChoiceListener(this));

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps the listener, title and current choice, which live only in
        // fields, across activity re-creation.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {

        if (!this.confirmed) {
            listener.onDialogDismissed();
        }
        super.onDestroyView();
    }
}
