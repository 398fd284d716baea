package com.garnelin.appeater;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Clears app data through one su shell, opened for the first app and reused for the rest, then
 * told to exit and waited for.
 */
public class ClearAppTask extends AsyncTask<AppEntry, Void, Void> {
	private Fragment fragment;
	private ProgressDialog progressDialog;
	private Process suProcess;
	private DataOutputStream suWriter;
	private InputStream suOutput;
	private String packageName;
	private boolean succeeded;
	
	public ClearAppTask(Fragment fragment, AppEntry info) {
		this.fragment = fragment;
		this.progressDialog = null;
		this.suProcess = null;
		this.suWriter = null;
		this.suOutput = null;
		// Holds the label, not the package id; it is used only in the progress message.
		this.packageName = info.getLabel();
		this.succeeded = false;
	}

	private void showProgress() {
		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setIndeterminate(true);
		// The user cannot dismiss the spinner while clearing runs.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		String message = fragment.getString(R.string.clearAppTaskMessage, packageName);
		
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private boolean clearPackage(AppEntry info) {
		boolean succeeded = false;
		
		try {
			if (suProcess == null) {
				suProcess = Runtime.getRuntime().exec("su");
				suWriter = new DataOutputStream(suProcess.getOutputStream());
				suOutput = suProcess.getInputStream();
			}
			
			// The trailing newline makes the shell run the command straight away.
			suWriter.writeBytes("pm clear " + info.getPackageName() + ";\n");
			// The shell's input may be buffered: the command must reach it before its answer is awaited.
			suWriter.flush();
			
			// pm answers on standard output; without an answer within five seconds the app counts
			// as failed.
			for (int waited = 0; suOutput.available() <= 0 && waited < 5000; waited += 100) {
				Thread.sleep(100);
			}
			
			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			String result = "";
			
			// Only pm's "Success" counts the app as cleared.
			while (suOutput.available() > 0) {
				if ((bytesRead = suOutput.read(buffer)) > 0) {
					result = new String(buffer, 0, bytesRead);
					if (result.contains("Success")) {
						succeeded = true;
					}
				} else {
					break;
				}
			}
		} catch (IOException e) {
			succeeded = false;
		} catch (Exception e2) {
			succeeded = false;
		}
		
		return succeeded;
	}
	
	private void closeShell() {
		try {
			// There is no shell when su could not start or no app was passed.
			if (suWriter != null) {
				suWriter.writeBytes("exit\n");
				suWriter.flush();
				// The task ends only once the shell has, and its pipes are released with it.
				suProcess.waitFor();
				suProcess.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	protected Void clearAll(AppEntry... info) {
		for (int i = 0; i < info.length; i++) {
			// An earlier failure stays, so the toast reports success only when every app was cleared.
			succeeded = clearPackage(info[i]) && (i == 0 || succeeded);
		}
		
		closeShell();
		
		return null;
	}
	
	protected void onClearFinished(Void result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		// Runs on the UI thread after the background work, so dialogs and toasts are allowed.
		String message = succeeded ?
				fragment.getString(R.string.clearAppTaskSucceeded) :
				fragment.getString(R.string.clearAppTaskFailed);
		
		Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected Void doInBackground(AppEntry... info) {
		return clearAll(info);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onClearFinished(result);
	}
	
	@Override
	protected void onPreExecute() {
		showProgress();
	}

}
