/*
 * Positive-button handler of the purchase prompt. It marks the prompt as answered, then asks the
 * listener to start a purchase, passing the listener itself and the hosting activity.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    final PurchasePromptDialogFragment fragment;

    PurchaseConfirmListener(PurchasePromptDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without this flag, onDestroy would also report a decline after the purchase request.
        fragment.purchaseConfirmed = true;
        fragment.listener.onPurchaseRequested(fragment.listener, fragment.getActivity());
    }
}
