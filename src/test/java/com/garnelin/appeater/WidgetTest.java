/*
 * Exercises the uninstall widget: its configuration activity, the provider's drawing, redraw and
 * deletion, and the tap activity that uninstalls an app. Each widget's choice is kept in the
 * default shared preferences under "widget" followed by its id. widgetSetting reads that entry
 * back, with -1 meaning nothing is stored.
 */
package com.garnelin.appeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestCase {

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context));
    }

    private int widgetSetting(int widgetId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget" + widgetId, -1);
    }

    @Test
    public void configuringAWidgetForTheLastUsedAppExplainsItAndStoresTheChoice() {
        int widgetId = widgets().createWidget(WidgetUninstallProvider.class, R.layout.widget_uninstall);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity activity = Robolectric.buildActivity(WidgetUninstallConfigurationActivity.class, configure).setup().get();
        idle();

        // The positive button stays disabled until an item is picked.
        assertFalse(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        shadowOf(latestDialog()).clickOnItem(2);
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Picking item 2 brings up an explanation titled recentlyUsedTitle, and nothing is stored
        // until it too is confirmed.
        assertEquals(activity.getString(R.string.recentlyUsedTitle), shadowOf(latestDialog()).getTitle());
        assertEquals(-1, widgetSetting(widgetId));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // List item 2 is stored as 5, so the positions in the list differ from the stored values.
        assertEquals(5, widgetSetting(widgetId));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWidgetDrawsItsTargetsIconIsRedrawnOnUpdateAndForgetsItsSettingWhenRemoved() throws Exception {
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        int widgetId = widgets().createWidget(WidgetUninstallProvider.class, R.layout.widget_uninstall);
        ImageView icon = widgets().getViewFor(widgetId).findViewById(R.id.imageView_icon);
        // With maps installed the widget's icon is 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("widget" + widgetId, 2).commit();
        shadowOf(context.getPackageManager()).deletePackage("org.example.maps");
        AppManager.getInstance(context).sendWidgetUpdate();
        idle();
        icon = widgets().getViewFor(widgetId).findViewById(R.id.imageView_icon);
        // After the setting changes to 2, maps is removed and an update is sent, the redrawn icon
        // is 96 wide, which shows the view was rebuilt.
        assertEquals(96, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, WidgetUninstallProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        idle();
        // The deleted broadcast must remove the entry, so it reads -1 again.
        assertEquals(-1, widgetSetting(widgetId));
    }

    @Test
    public void aWidgetTapEatsItsTargetCountsItAndClosesTheMainScreen() throws Exception {
        skipIntroduction();
        installApp("org.example.maps", "Maps", 5000, 6000, 10, false);
        installApp("org.example.notes", "Notes", 3000, 9000, 10, false);
        MainActivity main = startMain();

        Intent tap = new Intent(context, WidgetUninstallActivity.class).putExtra("widgetAction", 2);
        Activity widget = Robolectric.buildActivity(WidgetUninstallActivity.class, tap).setup().get();
        idle();
        ShadowActivity.IntentForResult uninstall = shadowOf(widget).getNextStartedActivityForResult();
        assertNotNull(uninstall);
        // With widgetAction 2 the tap must pick notes, not maps, and open the uninstall screen for
        // it.
        assertEquals(Uri.parse("package:org.example.notes"), uninstall.intent.getData());

        // Sending RESULT_OK back must count one uninstall and finish both the widget activity and
        // the main activity.
        shadowOf(widget).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals(1, prefs().getInt("appsUninstalled", 0));
        assertTrue(widget.isFinishing());
        assertTrue(main.isFinishing());
    }
}
