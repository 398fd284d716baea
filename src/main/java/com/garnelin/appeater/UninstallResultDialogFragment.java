/*
 * Summarizes a finished operation on one or more apps and reports whether the user accepted it.
 * The message is built from appCount, systemAppCount and actionType. OK sets uninstallConfirmed
 * and calls onUninstallConfirmed. onDestroyView calls onUninstallDismissed while that flag is
 * still false, so closing the dialog without OK is reported as a dismissal.
 */
package com.garnelin.appeater;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class UninstallResultDialogFragment extends DialogFragment {
    private AlertDialog dialog;
    UninstallDialogListener listener;
    boolean uninstallConfirmed;
    /**
     * systemAppCount is the portion of appCount that are system apps; the regular count is
     * appCount minus systemAppCount.
     */
    private int appCount;
    private int systemAppCount;
    /**
     * 0 selects the reverted wording and 2 the recycled wording; any other value keeps the
     * uninstalled wording.
     */
    private int actionType;
    /**
     * Custom title; null falls back to the default title resource.
     */
    private String title;

    public UninstallResultDialogFragment(UninstallDialogListener listener, int appCount, int systemAppCount, int actionType) {
        // Delegates with a null title, so the default dialog title is used.
        this(listener, appCount, systemAppCount, actionType, null);
    }

    public UninstallResultDialogFragment(UninstallDialogListener listener, int appCount, int systemAppCount, int actionType, String title) {
        super();

        // Save the listeners, reset uninstall confirmation
        this.listener = listener;
        uninstallConfirmed = false;
        this.appCount = appCount;
        this.systemAppCount = systemAppCount;
        this.actionType = actionType;
        this.title = title;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Create the builders
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Should we use the default title?
        if (title != null) {
            builder.setTitle(title);
        } else {
            builder.setTitle(R.string.silentUninstallDialogTitle);
        }

        int actionRes = R.string.uninstalled;

        // Pick the action text for the operation type
        if (actionType == 0) {
            actionRes = R.string.reverted;
        } else if (actionType == 2) {
            // For actionType 2, the single-app recycled string is used when appCount is 1 and the
            // plural string otherwise.
            if (appCount == 1) {
                actionRes = R.string.recycledSingleApp;
            } else {
                actionRes = R.string.recycled;
            }
        }

        // Update the message with the number of apps
        String messageText;
        // With appCount 1, the single-app message is filled with the action text alone. With
        // appCount 5 and systemAppCount 2, the batch header is followed by the regular line for 3
        // plus a newline, then the system line for 2 with the action text. With systemAppCount 0,
        // only the regular line is added and the message ends in a newline.
        if (appCount == 1) {
            messageText = getString(R.string.silentUninstallDialogMessageSingleApp, getString(actionRes));
        } else {
            messageText = getString(R.string.silentUninstallDialogMessageBatch);

            // Any regular apps?
            if (appCount > systemAppCount) {
                messageText += getString(R.string.silentUninstallDialogMessageRegular, appCount - systemAppCount) + "\n";
            }

            // Any system apps?
            if (systemAppCount > 0) {
                messageText += getString(R.string.silentUninstallDialogMessageSystem, systemAppCount, getString(actionRes));
            }
        }
        builder.setMessage(messageText);

        // Add the buttons
        builder.setPositiveButton(android.R.string.ok, new UninstallOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new UninstallCancelListener(this));

        // Set the dialog
        dialog = builder.create();
        dialog.show();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // uninstallConfirmed stays false unless OK was pressed, so each teardown of the dialog
        // view without OK reports a dismissal.
        if (!uninstallConfirmed) {
            listener.onUninstallDismissed();
        }

        super.onDestroyView();
    }
}
