/*
 * Applies a purchase-check result to the ad area. It hides or shows the ad container and its
 * placeholder together, and stores whether ads are shown in the given preferences.
 */
package com.garnelin.appeater;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

class AdVisibilityHandler implements PurchaseCallback {
    final MainFragment fragment;
    final RelativeLayout adContainer;
    final View placeholderView;
    final SharedPreferences preferences;

    AdVisibilityHandler(MainFragment fragment, RelativeLayout container, View placeholder, SharedPreferences preferences) {
        this.fragment = fragment;
        this.adContainer = container;
        this.placeholderView = placeholder;
        this.preferences = preferences;
    }

    @Override
    public void onResult(boolean hideAd) {
        // A true result maps to GONE, which also frees the layout space, rather than INVISIBLE. A
        // false result makes both views visible again.
        adContainer.setVisibility(hideAd ? View.GONE : View.VISIBLE);
        placeholderView.setVisibility(hideAd ? View.GONE : View.VISIBLE);

        // Save the result
        preferences.edit().putBoolean("SHOW_AD_INITIALLY", !hideAd).apply();
    }
}
