/*
 * Asks the user whether to buy and reports the answer to a PurchasePromptListener. Both button
 * handlers set purchaseConfirmed before calling the listener. onDestroy reports onPurchaseDeclined
 * only while that flag is still false, so closing the dialog without a button also counts as a
 * decline, reported once.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class PurchasePromptDialogFragment extends DialogFragment {
    private AlertDialog dialog;
    PurchasePromptListener listener;
    /**
     * Becomes true once either button has been handled; onDestroy reads it.
     */
    boolean purchaseConfirmed;

    public PurchasePromptDialogFragment(PurchasePromptListener listener) {
        super();

        // Save the listener and reset the flag
        this.listener = listener;
        purchaseConfirmed = false;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.promptPurchaseDialogTitle);
        builder.setMessage(R.string.promptPurchaseDialogMessage);

        // Add the buttons
        builder.setPositiveButton(R.string.promptPurchaseDialogPositive, new PurchaseConfirmListener(this));
        builder.setNegativeButton(R.string.promptPurchaseDialogNegative, new PurchaseCancelListener(this));

        // Set the dialog
        dialog = builder.create();
        dialog.show();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained so listener and purchaseConfirmed keep their values across configuration
        // changes instead of being lost with a recreated fragment.
        setRetainInstance(true);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onDestroy() {
        super.onDestroy();

        // Because the instance is retained, onDestroy runs when the fragment is finally removed,
        // not on rotation. The decline is therefore reported only at that point.
        if (!purchaseConfirmed) {
            listener.onPurchaseDeclined();
        }
    }
}
