package com.garnelin.appeater;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Toggles apps through one su shell kept for the whole batch. It shows progress per app, then a
 * summary toast.
 */
public class DisableAppsTask extends AsyncTask<AppEntry, Integer, Void> 
{
	
	private ProgressDialog progressDialog;
	private ResultListener listener;
	private Fragment fragment;
	
	// Counters used to report the progress and the result.
	private int totalCount = 0;
	private int succeededCount = 0;
	private int processedCount = 0;
	private boolean enable = false;
	
	// A notification is shown on the basis of the app name; this label is updated as the process progresses.
	private String currentAppName = "";
	
	private Process shellProcess = null;
	private DataOutputStream shellInput = null; 
	private InputStream shellError = null;
	
	/**
	 * Creates a task to disable or enable a set of apps.
	 * @param fragment Required to access the UI.
	 * @param listener A callback to trigger when the task completes.
	 * @param enable True if the apps need to be enabled, false if they need to be disabled.
	 * @param apps List of apps to process.
	 */
	public DisableAppsTask(Fragment fragment, ResultListener listener, boolean enable, AppEntry...apps)
	{
		this.fragment = fragment;
		this.listener = listener;
		this.progressDialog = null;
		this.shellProcess = null;
		this.shellInput = null;
		this.shellError = null;
		
		// apps must hold at least one entry. Its label is used in the first progress message.
		this.currentAppName = apps[0].getLabel();
		this.totalCount = apps.length;
		this.succeededCount = 0;
		this.processedCount = 0;
		this.enable = enable;
	}
	
	private boolean toggleApp(AppEntry app)
	{
		try
		{
			// The su shell starts on the first app that needs a change and is reused after that.
			// closeShell sends exit at the end.
			if (this.shellProcess == null)
			{
				this.shellProcess = Runtime.getRuntime().exec("su");
				this.shellInput = new DataOutputStream(this.shellProcess.getOutputStream());
				this.shellError = this.shellProcess.getErrorStream();
			}
			
			if (enable && !app.isDisabled() || ( !enable && app.isDisabled()))
			{
				// The app is already in the desired state. The action can be marked as successful without any work.
				return true;
			}
			
			String disablePackageCommand = enable ? "enable" : "disable";
			// For example "pm disable " plus the package name plus ";\n"; each command is ended so
			// the next can follow.
			String command = "pm " + disablePackageCommand + " " + app.getPackageName() + ";\n";
			this.shellInput.writeBytes(command);
			this.shellInput.flush();
			
			// Keep polling until the app is in the desired state, giving up after a while.
			int totalTimeWaited = 0;
			// With 100 ms checks and a 5000 ms limit, there are at most about 50 polls per app.
			int checkIntervalMilliseconds = 100;
			int maxDelayMilliseconds = 5000;
			
			while (true)
			{
				try
				{
					while (totalTimeWaited < maxDelayMilliseconds
							&& this.fragment.getActivity().getPackageManager().getApplicationInfo(app.getPackageName(), 0).enabled != enable)
					{
						Thread.sleep(checkIntervalMilliseconds);
						totalTimeWaited += checkIntervalMilliseconds;
					}
					
					// The wait also ends at the limit, so only an app in the wanted state counts.
					return this.fragment.getActivity().getPackageManager().getApplicationInfo(app.getPackageName(), 0).enabled == enable;
				}
				catch (Exception e)
				{
					// Retry after a pause; failed checks also count towards the time limit.
					if (totalTimeWaited >= maxDelayMilliseconds)
						return false;
					Thread.sleep(checkIntervalMilliseconds);
					totalTimeWaited += checkIntervalMilliseconds;
				}
			}
		}
		catch (IOException ex) 
		{
			// Ignore
		}
		catch (Exception ex) 
		{
			// Ignore
		}
		
		// Reached only when starting su, writing the command or a pause threw; that app counts as
		// failed.
		return false;
	}
	
	private void showProgressDialog()
	{
        this.progressDialog = new ProgressDialog(this.fragment.getActivity());
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum is the app count, so progress moves by one for each processed app.
        this.progressDialog.setMax(this.totalCount);
        
        String message;
        
        if (this.enable)
        	message = this.fragment.getString(R.string.disableAppsTaskMessageEnable, this.currentAppName);
        else
        	message = this.fragment.getString(R.string.disableAppsTaskMessageDisable, this.currentAppName);
        
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
	}
	
	/**
	 * Sending exit lets the su process end after the pm commands already written; the task waits
	 * for that.
	 */
	private void closeShell()
	{
		try 
		{
			if (this.shellInput != null)
			{
				this.shellInput.writeBytes("exit\n");
				this.shellInput.flush();
				this.shellProcess.waitFor();
				// Releases the shell's pipes.
				this.shellProcess.destroy();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the background thread. currentAppName looks one app ahead so the message names the
	 * next app. It becomes null after the last app to signal completion.
	 */
	protected Void processApps(AppEntry... params) 
	{
		if (this.totalCount == 0)
			this.totalCount = params.length;
		
		for (int i = 0; i < params.length; i++)
		{
			boolean succeeded = this.toggleApp(params[i]);
			
			if (succeeded)
				this.succeededCount++;
			
			this.processedCount++;
			
			if (i+1 < params.length)
				this.currentAppName = params[i+1].getLabel();
			else 
				this.currentAppName = null;			
			
			// publishProgress hands the count to onProgressUpdate on the UI thread.
			publishProgress(processedCount);
		}
		
		this.closeShell();
		return null;
	}
	
	public void start()
	{
		this.showProgressDialog();
	}
	
	/**
	 * Runs on the UI thread. For example, 3 apps with 2 succeeded shows a success line for 2, then
	 * a failure line for 1.
	 */
	protected void showResult(Void result)
	{
		if (this.progressDialog != null && this.progressDialog.isShowing()) 
		{ 
            this.progressDialog.dismiss(); 
        }
		
		String message = "";
		
		if (this.succeededCount > 0)
		{
			if (this.enable)
				message += this.fragment.getString(R.string.disableAppsTaskSucceededEnable, this.succeededCount);
			else
				message += this.fragment.getString(R.string.disableAppsTaskSucceededDisable, this.succeededCount);
		}
		
		if (this.succeededCount < this.totalCount)
		{
			if (this.succeededCount > 0)
				message += "\n";
			
			if (this.enable)
				message += this.fragment.getString(R.string.disableAppsTaskFailedEnable, this.totalCount - this.succeededCount);
			else
				message += this.fragment.getString(R.string.disableAppsTaskFailedDisable, this.totalCount - this.succeededCount);
		}
		
		// Show a toast to indicate how the task completed.
		Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
		
		this.listener.onFinished();
	}
	
	protected void updateProgress(Integer... progress)
	{
		// Show the progress in the dialog.
		int processedCount = progress[0];
		
		if (this.progressDialog != null)
		{
			this.progressDialog.setProgress(processedCount);
			
			// null means the last app was processed, so the finished message replaces the app
			// name.
			if (this.currentAppName != null)
			{
				String message;
				
				if (this.enable)
					message = this.fragment.getString(R.string.disableAppsTaskMessageEnable, this.currentAppName);
				else
					message = this.fragment.getString(R.string.disableAppsTaskMessageDisable, this.currentAppName);
				
			    this.progressDialog.setMessage(message);
			}
			else
			{
				this.progressDialog.setMessage(this.fragment.getString(R.string.disableAppsTaskMessageFinished));
			}
		}
	}
	
	// Helper functions that forward the AsyncTask callbacks.
	@Override
	protected Void doInBackground(AppEntry... params) 
	{
		return this.processApps(params);
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		this.showResult(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		this.showProgressDialog();
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress)
	{
		this.updateProgress(progress);
	}
	
}
