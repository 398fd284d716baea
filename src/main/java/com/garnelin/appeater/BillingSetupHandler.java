/*
 * Receives the outcome of billing setup. Success goes on to the purchase query; failure disposes
 * and clears the shared AppUtils.billingHelper, so a later setupBilling starts over, and then
 * reports false.
 */
package com.garnelin.appeater;

import com.garnelin.appeater.billing.BillingResult;
import com.garnelin.appeater.billing.BillingSetupListener;

final class BillingSetupHandler implements BillingSetupListener {

    final PurchaseCallback callback;

    BillingSetupHandler(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSetupFinished(BillingResult billingResult) {

        if (billingResult.isSuccess()) {

            AppUtils.queryPurchases(callback);

        } else {

            AppUtils.billingHelper.dispose();
            AppUtils.billingHelper = null;
            callback.onResult(false);
        }
    }
}
