/*
 * Turns a finished purchase query into one boolean for the callback. It is true only when the
 * query succeeded and the owned purchases include the SKU "purchase", and false otherwise.
 */
package com.garnelin.appeater;

import com.garnelin.appeater.billing.BillingResult;
import com.garnelin.appeater.billing.OwnedPurchases;
import com.garnelin.appeater.billing.PurchaseCheckListener;

final class PurchaseQueryListener implements PurchaseCheckListener {

    final PurchaseCallback callback;

    PurchaseQueryListener(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onQueryFinished(BillingResult billingResult, OwnedPurchases ownedPurchases) {

        if (billingResult.isSuccess()) {

            boolean purchaseUpgrade = ownedPurchases.hasPurchase("purchase");
            callback.onResult(purchaseUpgrade);

        } else {
            callback.onResult(false);
        }
    }
}
