/*
 * Asks the user to pick a widget type from a single-choice list with no row preselected. OK
 * reports the pick; Cancel, back and a dialog cancel each report a cancellation. The helper
 * listener classes read listener and selectedIndex directly.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class WidgetTypeDialogFragment extends DialogFragment {

    AlertDialog alertDialog;
    SelectionCallback listener;
    /**
     * Read by WidgetTypeOkListener when OK is pressed; it holds 0 until something writes it.
     */
    int selectedIndex;

    public WidgetTypeDialogFragment(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.chooseWidgetType);

        builder.setPositiveButton(android.R.string.ok, new WidgetTypeOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new WidgetTypeCancelListener(this));
        builder.setOnCancelListener(new WidgetTypeOnCancelListener(this));
        builder.setOnKeyListener(new WidgetTypeKeyListener(this));

        builder.setSingleChoiceItems(R.array.widget_configuration_items, -1, new DialogOptionListener(this));

        alertDialog = builder.create();
        alertDialog.show();

        // OK starts disabled because -1 preselects no row. getButton needs the dialog already
        // shown, so this step must follow show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);
    }
}
