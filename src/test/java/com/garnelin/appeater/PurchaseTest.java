/*
 * Drives the main screen through Robolectric to check the ad card on both sides of the in-app
 * upgrade. The billing connection's static owned set is the only thing that decides whether the
 * upgrade counts as bought. Each test skips the introduction before starting the main activity.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.garnelin.appeater.billing.BillingConnection;

import org.junit.Test;

public class PurchaseTest extends AppTestCase {

    @Test
    public void theAdCardLinksTheGameWhileUnpaidAndHidesOnceTheUpgradeIsOwned() {
        skipIntroduction();
        MainActivity activity = startMain();
        View screen = activity.findViewById(R.id.fragment_container);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_layout).getVisibility());

        click(screen, R.id.ad_layout);
        // While nothing is owned, tapping the card must start an activity whose data is the market
        // link to the other game.
        assertEquals(Uri.parse("market://details?id=com.garnelin.onesecondsonggame"),
                shadowOf(activity).getNextStartedActivity().getData());

        BillingConnection.setOwned("purchase", true);
        // Calling onResume directly makes the fragment run its ownership query again, which now
        // finds "purchase" owned, so the card and its spacing view must both be gone.
        activity.getSupportFragmentManager().findFragmentByTag("mainFragment").onResume();

        assertEquals(View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_spacing_view).getVisibility());
    }

    @Test
    public void theRefreshCardPromptsForThePurchaseAndBuyingLeavesTheAppUnpaid() {
        skipIntroduction();
        // AD_MODE 0 makes the card show the adHint1 text and open a purchase prompt instead of the
        // game link.
        prefs().edit().putInt("AD_MODE", 0).commit();
        MainActivity activity = startMain();
        View screen = activity.findViewById(R.id.fragment_container);
        assertEquals(activity.getString(R.string.adHint1), text(screen, R.id.textView_ad_hint_1));

        click(screen, R.id.ad_layout);
        assertEquals(activity.getString(R.string.promptPurchaseDialogTitle), shadowOf(latestDialog()).getTitle());
        // Accepting starts the purchase flow, which always ends unpaid here, so the manager must
        // stay uninitialized with no batch running.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        AppManager manager = AppManager.getInstance(activity);
        assertFalse(manager.initialized);
        assertFalse(manager.isBatchRunning());

        click(screen, R.id.ad_layout);
        // Declining must change nothing either: the manager stays uninitialized and the card stays
        // visible.
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(manager.initialized);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_layout).getVisibility());
    }
}
