/*
 * Handles the end of a purchase flow; only a successful purchase of the sku "purchase" marks the
 * AppManager initialized.
 */
package com.garnelin.appeater;

import com.garnelin.appeater.billing.BillingResult;
import com.garnelin.appeater.billing.PurchaseData;
import com.garnelin.appeater.billing.PurchaseUpdateListener;

class PurchaseUpdateHandler implements PurchaseUpdateListener {
	final AppManager activity;
	final PurchasePromptListener listFragment;
	
	PurchaseUpdateHandler(AppManager activity, PurchasePromptListener listFragment) {
		this.activity = activity;
		this.listFragment = listFragment;
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, PurchaseData purchase) {
		if (result.isSuccess() && purchase.getSku().equals("purchase")) {
			activity.initialized = true;
		}
		// The list fragment is notified on every outcome, success or failure, through the
		// onPurchaseDeclined method.
		listFragment.onPurchaseDeclined();
	}

}
