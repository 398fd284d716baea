/*
 * Static helpers that the app's fragments and activities call for one-off actions. They seed
 * default preferences on first run, connect billing and report whether the upgrade is owned, open
 * share, mail and store intents, and show the change log dialog. The billing connection is kept in
 * the static billingHelper field, which BillingSetupHandler also reads and clears. Preferences go
 * to the private file named com.garnelin.appeater, which rateApp and the change log listeners also
 * write.
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.garnelin.appeater.billing.BillingConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {

    /**
     * Shared billing connection. It is null until setupBilling creates it, and BillingSetupHandler
     * sets it back to null after a failed setup so the next setupBilling builds a fresh one;
     * queryPurchases needs it non-null.
     */
    public static BillingConnection billingHelper;

    /**
     * Returns the key handed to BillingConnection in setupBilling, built by appending the reversed
     * second literal to the first.
     */
    public static String getPublicKey() {
        String key = "YOUR_LICENSE_KEY_PART_1";
        // The second half of the key is stored reversed.
        StringBuilder sb = new StringBuilder("YOUR_LICENSE_KEY_PART_2_REVERSED");
        sb.reverse();
        key += sb.toString();

        return key;
    }

    public static void openTutorial(Activity activity) {
        Intent tutorialActivityIntent = new Intent(activity, TutorialActivity.class);
        activity.startActivity(tutorialActivityIntent);
    }

    /**
     * The firstTimeSetup flag reads false when absent, so only the first call stores the defaults
     * and sets it true; later calls find it set and change nothing. The ignore list starts with
     * the app's own package name and the rating counter starts at 3.
     */
    public static void initPreferences(Context applicationContext) {

        SharedPreferences preferences = applicationContext.getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE);
        boolean firstTimeSetup = preferences.getBoolean("firstTimeSetup", false);

        if (!firstTimeSetup) {

            // All defaults go into one editor and are stored together by the synchronous commit
            // below, so the flag is never saved without them.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstTimeSetup", true);
            editor.putBoolean("mainTutorialShown", false);

            Set<String> ignoreList = new HashSet<>();
            ignoreList.add(applicationContext.getPackageName());
            editor.putStringSet("ignoreList", ignoreList);

            editor.putInt("appsUninstalled", 0);
            editor.putBoolean("appRated", false);
            editor.putInt("appRatedCounter", 3);

            //noinspection CommitPrefEdits
            editor.commit();
        }
    }

    /**
     * Calls back with whether the upgrade is owned. The first call builds the connection and
     * starts setup, after which BillingSetupHandler either queries purchases or reports false;
     * once a connection exists, later calls query at once.
     */
    public static void setupBilling(Context applicationContext, PurchaseCallback callback) {

        if (billingHelper == null) {

            billingHelper = new BillingConnection(applicationContext, getPublicKey());
            billingHelper.startSetup(new BillingSetupHandler(callback));

        } else {
            queryPurchases(callback);
        }
    }

    /**
     * The share body is the share text followed by the store web link, with this app's package
     * name formatted into it.
     */
    public static void shareApp(Fragment fragment) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        final String text = fragment.getString(R.string.shareAppEaterText)
                + fragment.getString(R.string.playStoreHttpLink, fragment.getActivity().getPackageName());

        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.shareAppEaterSubject));

        final String title = fragment.getString(R.string.share);
        fragment.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * feedbackType picks the subject and body: 0 is a bug report, 1 a feature suggestion, 2 a
     * support request, and any other value a hello message. The mail goes to the dev_email address
     * through a mailto chooser.
     */
    public static void sendFeedback(Fragment fragment, int feedbackType) {

        String subject;
        String message;

        switch (feedbackType) {
            case 0:
                subject = fragment.getString(R.string.reportBugSubject);
                // Only the bug report carries debug info; buildDebugInfo yields an empty string
                // when package info can't be read, and the body then has no debug block.
                message = fragment.getString(R.string.reportBugMessage, buildDebugInfo(fragment));
                break;
            case 1:
                subject = fragment.getString(R.string.suggestFeatureSubject);
                message = fragment.getString(R.string.suggestFeatureMessage);
                break;
            case 2:
                subject = fragment.getString(R.string.getSupportSubject);
                message = fragment.getString(R.string.getSupportMessage);
                break;
            default:
                subject = fragment.getString(R.string.sayHelloSubject);
                message = fragment.getString(R.string.sayHelloMessage);
                break;
        }

        Intent developerContactIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + fragment.getString(R.string.dev_email)));
        developerContactIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        developerContactIntent.putExtra(Intent.EXTRA_TEXT, message);

        fragment.startActivity(Intent.createChooser(developerContactIntent, fragment.getString(R.string.action_contact_developer)));
    }

    /**
     * If no activity handles the store link, startActivity throws ActivityNotFoundException and
     * the web link for the same package is opened instead.
     */
    public static void openPlayStore(Fragment fragment, String packageName) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.playStoreLink, packageName)));
            fragment.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.playStoreHttpLink, packageName)));
            fragment.startActivity(intent);
        }
    }

    public static void showAddWidgetDialog(Fragment fragment) {
        AddWidgetDialogFragment dialogFragment = new AddWidgetDialogFragment();
        dialogFragment.show(fragment.getFragmentManager(), "addWidget");
    }

    /**
     * Builds one message from entries changeLog<version> down to changeLog1, newest first, each
     * followed by a blank line. For version 3 it looks up changeLog3, changeLog2 and changeLog1 in
     * that order. A version below 1 gives just the header.
     */
    public static void showChangeLog(Fragment fragment, final int version) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        alertDialogBuilder.setTitle(fragment.getActivity().getString(R.string.changeLogTitle));

        String message = fragment.getActivity().getString(R.string.changeLogHeader);

        for (int i = version; i >= 1; i -= 1) {

            // getIdentifier returns 0 when this package has no string of that name.
            int resourceId = fragment.getActivity().getResources().getIdentifier("changeLog" + i, "string", fragment.getActivity().getPackageName());

            if (resourceId != 0) {
                message += fragment.getActivity().getString(resourceId);
                message += "\n\n";

            } else {
                // A change log entry is missing; show nothing.
                return;
            }
        }

        alertDialogBuilder.setMessage(message);

        // Touch outside and cancel are off, so only OK or the key listener close the dialog; both
        // store version as lastChangeLogShown and call the fragment's onResume.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new ChangeLogOkListener(fragment, version));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new ChangeLogKeyListener(fragment, version));

        alertDialog.show();
    }

    /**
     * Package-private so BillingSetupHandler can call it after setup. It asks about the single SKU
     * "purchase", and PurchaseQueryListener turns the answer into the boolean for callback.
     */
    static void queryPurchases(PurchaseCallback callback) {

        final List<String> skuList = new ArrayList<>();
        skuList.add("purchase");

        billingHelper.prepareForQuery();
        billingHelper.queryOwnedPurchases(true, skuList, new PurchaseQueryListener(callback));
    }

    public static void contactDeveloper(Fragment fragment) {

        ContactDeveloperDialogFragment contactDeveloperDialogFragment = new ContactDeveloperDialogFragment(fragment);
        contactDeveloperDialogFragment.show(fragment.getFragmentManager(), "ContactDeveloper");
    }

    public static void openAllApps(Fragment fragment) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.allAppsPlayStoreLink, fragment.getActivity().getPackageName())));
            fragment.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.allAppsPlayStoreHttpLink, fragment.getActivity().getPackageName())));
            fragment.startActivity(intent);
        }
    }

    /**
     * The app is marked rated as soon as the store page is opened, whether or not the user then
     * rates it.
     */
    public static void rateApp(Fragment fragment) {

        openPlayStore(fragment, fragment.getActivity().getPackageName());
        fragment.getActivity().getSharedPreferences("com.garnelin.appeater", Context.MODE_PRIVATE)
                .edit().putBoolean("appRated", true).commit();
    }

    /**
     * Returns a block framed by dashed lines with version name, API level, build host and device,
     * model and product, and screen size in pixels with dpi.
     */
    private static String buildDebugInfo(Fragment fragment) {
        String debugInfo = "";

        PackageInfo pInfo;
        try {
            pInfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
        } catch (Exception e) {
            return debugInfo;
        }

        final Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // density is a scale against DENSITY_DEFAULT (160), so 2.0 gives 320 dpi; the cast
        // truncates, so 1.33 gives 212.
        int dpi = (int)(fragment.getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);

        debugInfo += "--------------------\n";
        debugInfo += "Debug info:\n\n";
        debugInfo += "Version: " + pInfo.versionName + "\n";
        debugInfo += "API level: " + Build.VERSION.SDK_INT + "\n";
        debugInfo += "Host (Device): " + Build.HOST + " (" + Build.DEVICE + ")\n";
        debugInfo += "Model (Product): " + Build.MODEL + " (" + Build.PRODUCT + ")\n";
        debugInfo += "Screen: " + screenSize.x + "x" + screenSize.y + ", " + dpi + "dpi\n";
        debugInfo += "--------------------";

        return debugInfo;
    }
}
