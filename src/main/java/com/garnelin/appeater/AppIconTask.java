/*
 * Loads an installed package's icon off the UI thread and puts it into an image view.
 * doInBackground asks the package manager for the icon of the first AppEntry passed, and falls
 * back to the platform default app icon when the lookup throws an AndroidException. onPostExecute
 * then hands the drawable to showIcon, which also tags the view with the package name.
 */
package com.garnelin.appeater;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.AndroidException;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AppIconTask extends AsyncTask<AppEntry, Void, Drawable>
{
	private String packageName;
	private Fragment fragment;
	/**
	 * Held softly so a pending task does not keep a recycled or discarded view alive; showIcon
	 * skips the update once the reference has been cleared.
	 */
	private SoftReference<ImageView> iconRef;

	public AppIconTask( Fragment fragment, ImageView icon )
	{
		this.fragment = fragment;
		iconRef = new SoftReference<>( icon );
	}

	@Override
	protected Drawable doInBackground( AppEntry... appEntries )
	{
		Drawable result = null;
		if ( appEntries != null )
		{
			Drawable icon = null;
			try
			{
				icon = fragment.getActivity().getPackageManager()
						.getApplicationIcon( appEntries[0].getPackageName() );
			}
			catch ( AndroidException ae )
			{
				// Fall back to the system default icon
				icon = fragment.getResources().getDrawable(
								android.R.drawable.sym_def_app_icon );
			}
			catch ( Exception e )
			{
				// Leave the icon empty
			}

			if ( !isCancelled() )
			{
				result = icon;
			}

			packageName = appEntries[0].getPackageName();
		}

		return result;
	}

	@Override
	protected void onPostExecute( Drawable result )
	{
		showIcon( result );
	}

	protected void showIcon( Drawable result )
	{
		if ( iconRef != null && result != null )
		{
			final ImageView imageView = iconRef.get();
			if ( imageView != null )
			{
				imageView.setImageDrawable( result );
				imageView.setTag( packageName );
			}
		}
	}
}
