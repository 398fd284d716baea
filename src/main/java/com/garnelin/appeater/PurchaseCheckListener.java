/*
 * Receives the billing setup result from AppManager.initBilling. Success goes on to query owned
 * purchases. Failure shows a toast, disposes and nulls the shared helper, and reports a decline,
 * so the uninstall queue resumes or clears.
 */
package com.garnelin.appeater;

import android.widget.Toast;

import com.garnelin.appeater.billing.BillingResult;
import com.garnelin.appeater.billing.BillingSetupListener;

class PurchaseCheckListener implements BillingSetupListener {

    final AppManager manager;
    final PurchasePromptListener callback;

    PurchaseCheckListener(AppManager manager, PurchasePromptListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            manager.queryPurchases(callback);
        } else {
            Toast.makeText(manager.getContext(),
                    R.string.promptPurchaseIabFailedToast, Toast.LENGTH_LONG).show();
            AppUtils.billingHelper.dispose();
            AppUtils.billingHelper = null;
            callback.onPurchaseDeclined();
        }
    }
}
