/*
 * Runs one widget-triggered uninstall, then closes its activity. The construction mode picks the
 * target app. The first resume starts the uninstall, and the result, or any later resume, ends
 * with a widget update, a broadcast and finishing the activity. The instance is retained across
 * configuration changes, so the started flag survives.
 */
package com.garnelin.appeater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class WidgetConfigFragment extends Fragment {

    /**
     * Uses the same codes the option listener stores (1, 2 or 5), or -1 when none was given, which
     * makes onResume finish at once.
     */
    private int mode;

    /**
     * Set before the uninstall begins, so a later resume finishes instead of starting again.
     */
    private boolean hasStarted;

    public WidgetConfigFragment() {
        this(-1);
    }

    public WidgetConfigFragment(int option) {
        mode = option;
        hasStarted = false;
    }

    public void applySelection() {
        hasStarted = true;

        AppManager manager = AppManager.getInstanceForFragment(this);

        manager.loadApps(false);

        // Uninstall the selected app
        AppEntry target;
        // Unknown modes fall back to the last installed app, like the dialog's default.
        switch (mode) {
            case 1:
                target = manager.getLastInstalledApp();
                break;
            case 2:
                target = manager.getLastUpdatedApp();
                break;
            case 5:
                target = manager.getMostRecentApp();
                break;
            default:
                target = manager.getLastInstalledApp();
                break;
        }

        manager.uninstallApp(target);
    }

    public void finishWidget() {
        // Does nothing once the fragment is detached, since both the broadcast and finish need the
        // activity.
        if (getActivity() != null) {
            AppManager.getInstanceForFragment(this).sendWidgetUpdate();

            Intent broadcast = new Intent();
            broadcast.setAction("com.garnelin.appeater.WIDGET_USED");
            getActivity().sendBroadcast(broadcast);

            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 is handled; any non-OK result, including a cancel, is reported as
        // a failed uninstall before the widget closes.
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        AppManager.getInstanceForFragment(this).onUninstallFinished(true);
                        break;
                    default:
                        AppManager.getInstanceForFragment(this).onUninstallFinished(false);
                        break;
                }
                finishWidget();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: mode 2 on the first resume starts the uninstall, while mode -1, or any resume
        // after starting, finishes straight away.
        if (!hasStarted && mode != -1) {
            // Start uninstalling
            applySelection();
        } else {
            // Finish and exit
            finishWidget();
        }
    }
}
