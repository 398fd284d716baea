/*
 * Removes a batch of apps on a background thread through a single root shell, while a horizontal
 * progress dialog on the UI thread names the next app. For each app the loop loads the icon, runs
 * the removal, counts a success and publishes a step. onProgressUpdate then hands that result and
 * icon to the listener in order. The shell opens on the first root removal, is reused for the
 * rest, and after the loop it remounts /system read-only and exits. At the end the dialog is
 * dismissed, a toast gives the success and failure counts, and onUninstallComplete runs.
 */
package com.garnelin.appeater;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.AndroidException;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SilentUninstallTask extends AsyncTask<AppEntry, Integer, Void> {

    private Fragment fragment;
    private SilentUninstallListener listener;
    private ProgressDialog progressDialog;
    private Process process;
    private DataOutputStream outputStream;
    private InputStream inputStream;

    /**
     * Written by the background loop at index i and read by onProgressUpdate at iconIndex. Each
     * icon is stored before its publishProgress, so the two indexes stay in step.
     */
    private Drawable icons[];
    private int iconIndex;
    /**
     * Applies to system apps only: 1 means the root shell, 2 means uninstallWithoutRoot.
     */
    private int mode;
    /**
     * Starts as the first app's name from the constructor, becomes the next app's label after each
     * step, and is null after the last.
     */
    private String currentAppName;
    /**
     * Dialog maximum and the basis of the toast counts; 0 means the number of apps passed to
     * execute.
     */
    private int total;
    private int successCount;
    private int processedCount;

    public SilentUninstallTask(Fragment fragment, SilentUninstallListener listener, int mode, String firstAppName, int total) {
        this.fragment = fragment;
        this.listener = listener;
        progressDialog = null;
        process = null;
        outputStream = null;
        inputStream = null;
        icons = null;
        iconIndex = 0;
        this.mode = mode;
        currentAppName = firstAppName;
        this.total = total;
        successCount = 0;
        processedCount = 0;
    }

    /**
     * Non-system apps always go through rootUninstall. For system apps mode decides, and a mode
     * other than 1 or 2 leaves the result false.
     */
    private boolean uninstallPackage(AppEntry app) {

        boolean uninstalled = false;

        if (app.isSystemApp()) {
            switch (mode) {

                case 1:
                    uninstalled = rootUninstall(app);
                    break;

                case 2:
                    uninstalled = uninstallWithoutRoot(app);
                    break;
            }
        } else {
            uninstalled = rootUninstall(app);
        }

        return uninstalled;
    }

    private boolean uninstallWithoutRoot(AppEntry app) {
        return false;
    }

    /**
     * Returns true only when the app's recorded apk is gone and, for a system app, any different
     * apk path PackageManager still reports is gone as well. On an IOException success2 is forced
     * true, so the result is just false.
     */
    private boolean rootUninstall(AppEntry app) {

        boolean success1 = false;
        boolean success2 = false;

        try {

            // The su process and its streams are made once and reused for later apps. The first
            // command remounts /system writable so the rm commands can delete files there.
            if (process == null) {

                process = Runtime.getRuntime().exec("su");
                outputStream = new DataOutputStream(process.getOutputStream());
                inputStream = process.getInputStream();
                outputStream.writeBytes("mount -o remount,rw /system; \n");
            }

            success1 = removeApp(app, outputStream, inputStream);

            // For system apps, also remove the apk at the path PackageManager still reports.
            if (app.isSystemApp()) {

                String sourcePath = null;

                try {
                    // First see if we can grab the source path that's still in PackageManager.
                    PackageManager packageManager = fragment.getActivity().getPackageManager();
                    sourcePath = packageManager.getApplicationInfo(app.getPackageName(), 0).sourceDir;

                } catch (PackageManager.NameNotFoundException e) {
                    sourcePath = null;
                }

                // If it differs from the path already removed, remove that one too.
                if (sourcePath != null && !sourcePath.equals(app.getSourcePath())) {
                    app.setSourcePath(sourcePath);
                    success2 = removeApp(app, outputStream, inputStream);
                } else {
                    success2 = true;
                }
            } else {
                success2 = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
            success1 = false;
            success2 = true;
        }

        return success1 && success2;
    }

    /**
     * Sends pm uninstall for the package, then deletes the apk and the file whose path ends in
     * .odex in place of the apk path's last four characters: /system/app/Foo.apk also removes
     * /system/app/Foo.odex. Success depends only on the apk file vanishing within the poll, not on
     * any shell output.
     */
    private boolean removeApp(AppEntry app, DataOutputStream outputStream, InputStream inputStream) {

        boolean success = false;
        try {

            outputStream.writeBytes("pm uninstall " + app.getPackageName() + ";\n");
            outputStream.writeBytes("rm -f " + app.getSourcePath() + ";\n");
            outputStream.writeBytes("rm -f " + app.getSourcePath().substring(0, app.getSourcePath().length() - 4) + ".odex;\n");
            // The shell's input may be buffered: the commands must reach it before its answer is awaited.
            outputStream.flush();

            // Wait until the shell produces some output, for up to five seconds: a shell that has
            // ended, or that answers only on its error stream, writes nothing here.
            int waited = 0;
            while (inputStream.available() <= 0 && waited < 5000) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    // Ignore the exception
                }
                waited += 100;
            }

            // Each step sleeps 100 ms, so the file is checked at most 50 times.
            int countdown = 5000;

            // Poll for up to five seconds until the apk is gone.
            while (countdown > 0) {

                File apk = new File(app.getSourcePath());

                if (!apk.exists()) {
                    success = true;
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    // Ignore this exception.
                }

                countdown -= 100;
            }

        } catch (IOException e) {
            success = false;
        }

        return success;
    }

    /**
     * Runs on the background thread. After each app it publishes (1 or 0, processed so far), so
     * for 3 apps the updates carry the counts 1, 2 and 3.
     */
    protected Void uninstallPackages(AppEntry... apps) {

        if (total == 0) {
            total = apps.length;
        }
        // icons is sized by total, so a total given to the constructor must be at least
        // apps.length for every index to fit.
        icons = new Drawable[total];

        for (int i = 0; i < apps.length; i += 1) {

            AppEntry app = apps[i];

            try {
                // An unknown package makes getApplicationIcon throw NameNotFoundException, an
                // AndroidException; the default app icon is used then.
                icons[i] = fragment.getActivity().getPackageManager().getApplicationIcon(app.getPackageName());
            } catch (AndroidException e) {
                icons[i] = fragment.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
            }

            boolean success = uninstallPackage(app);

            if (success) {
                successCount += 1;
            }
            processedCount += 1;

            // The name changes before publishProgress, so the dialog shows the next app to be
            // removed, or the finished message after the last.
            if (i + 1 < apps.length) {
                currentAppName = apps[i + 1].getLabel();
            } else {
                currentAppName = null;
            }
            publishProgress(success ? 1 : 0, processedCount);
        }

        // Remount /system read-only and close the root shell, if one was started.
        try {
            // outputStream is set only once rootUninstall has opened the shell; when no root
            // removal ran, this cleanup is skipped.
            if (outputStream != null) {
                outputStream.writeBytes("mount -o remount,ro /system; \n");
                outputStream.writeBytes("exit\n");
                outputStream.flush();
                // The task ends only once the shell has, and its pipes are released with it.
                process.waitFor();
                process.destroy();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Void doInBackground(AppEntry... apps) {
        return uninstallPackages(apps);
    }

    @Override
    protected void onPreExecute() {
        showProgressDialog();
    }

    /**
     * Public way to build and show a fresh dialog with the current name and total.
     */
    public void showProgress() {
        showProgressDialog();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(total);
        progressDialog.setMessage(fragment.getString(R.string.silentUninstallTaskMessage, currentAppName));
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        boolean success = false;

        if (progressDialog != null) {

            success = values[0] == 1;
            // A total of 0 is replaced by the app count only after the dialog was built.
            progressDialog.setMax(total);
            progressDialog.setProgress(values[1]);

            if (currentAppName != null) {
                progressDialog.setMessage(fragment.getString(R.string.silentUninstallTaskMessage, currentAppName));
            } else {
                progressDialog.setMessage(fragment.getString(R.string.silentUninstallTaskMessageFinished));
            }
        }

        // Runs once for each publishProgress, in order, so iconIndex walks icons from 0 in step
        // with the background index.
        listener.onAppUninstalled(success, icons[iconIndex]);
        iconIndex += 1;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        onUninstallFinished(aVoid);
    }

    /**
     * With 5 apps and 3 removed, the toast shows the succeeded text for 3, a line break, then the
     * failed text for 2. If all are removed only the first part appears, and if none only the
     * second.
     */
    protected void onUninstallFinished(Void aVoid) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        String resultToastText = "";

        if (successCount > 0) {
            resultToastText += fragment.getString(R.string.silentUninstallTaskSucceeded, successCount);
        }

        if (successCount < total) {
            if (successCount > 0) {
                resultToastText += "\n";
            }
            resultToastText += fragment.getString(R.string.silentUninstallTaskFailed, total - successCount);
        }

        Toast.makeText(fragment.getActivity(), resultToastText, Toast.LENGTH_LONG).show();

        listener.onUninstallComplete();
    }
}
