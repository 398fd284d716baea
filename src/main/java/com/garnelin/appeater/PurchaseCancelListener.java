/*
 * Negative-button handler of the purchase prompt.
 */
package com.garnelin.appeater;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {
    final PurchasePromptDialogFragment fragment;

    PurchaseCancelListener(PurchasePromptDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before reporting the decline, because onDestroy reports a decline whenever this flag
        // is false and would otherwise report it a second time.
        fragment.purchaseConfirmed = true;
        fragment.listener.onPurchaseDeclined();
    }
}
