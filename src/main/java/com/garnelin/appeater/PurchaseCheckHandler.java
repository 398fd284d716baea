/*
 * Handles the result of the owned-purchases query. When the sku "purchase" is owned, it marks the
 * AppManager initialized, disposes the shared billing helper and notifies the list fragment. When
 * the sku is not owned, it clears the flag and shows a purchase prompt instead.
 */
package com.garnelin.appeater;

import com.garnelin.appeater.billing.BillingResult;
import com.garnelin.appeater.billing.OwnedPurchases;
import com.garnelin.appeater.billing.PurchaseCheckListener;

class PurchaseCheckHandler implements PurchaseCheckListener {
	final AppManager activity;
	final PurchasePromptListener listFragment;
	
	PurchaseCheckHandler(AppManager activity, PurchasePromptListener listFragment) {
		this.activity = activity;
		this.listFragment = listFragment;
	}
	
	@Override
	public void onQueryFinished(BillingResult result, OwnedPurchases purchases) {
		boolean purchased = true;
		
		if (result.isSuccess()) {
			if (purchases.hasPurchase("purchase")) {
				activity.initialized = true;
			} else {
				activity.initialized = false;
				PurchasePromptDialogFragment prompt = new PurchasePromptDialogFragment(listFragment);
				prompt.show(activity.fragment.getFragmentManager(), "promptPurchase");
				purchased = false;
			}
		} else {
			// A failed query leaves initialized untouched, keeps the billing helper and sends no
			// callback.
			purchased = false;
		}
		
		if (purchased) {
			AppUtils.billingHelper.dispose();
			AppUtils.billingHelper = null;
			listFragment.onPurchaseDeclined();
		}
	}
	
}
