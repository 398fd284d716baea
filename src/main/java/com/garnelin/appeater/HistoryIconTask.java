/*
 * Reads a bitmap off the UI thread from an app-private file named by the first argument, and shows
 * it in an image view held by a soft reference.
 */
package com.garnelin.appeater;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class HistoryIconTask extends AsyncTask<String, Void, Bitmap>
{
	private Fragment fragment;
	private SoftReference<ImageView> imageRef;

	public HistoryIconTask( Fragment fragment, ImageView icon )
	{
		this.fragment = fragment;
		imageRef = new SoftReference<>( icon );
	}

	@Override
	protected Bitmap doInBackground( String... strings )
	{
		Bitmap bitmap = null;
		if ( strings != null )
		{
			try
			{
				FileInputStream stream = fragment.getActivity().openFileInput( strings[0] );
				bitmap = BitmapFactory.decodeStream( stream );
				stream.close();
			}
			catch ( IOException ioe )
			{
				// A missing or unreadable file leaves bitmap null, so showBitmap keeps the view's
				// current image.
				ioe.printStackTrace();
			}

			if ( isCancelled() )
			{
				// A cancelled task drops its result even if decoding succeeded.
				bitmap = null;
			}
		}

		return bitmap;
	}

	@Override
	protected void onPostExecute( Bitmap bitmap )
	{
		showBitmap( bitmap );
	}

	protected void showBitmap( Bitmap bitmap )
	{
		if ( imageRef != null && bitmap != null )
		{
			final ImageView imageView = imageRef.get();
			if ( imageView != null )
			{
				imageView.setImageBitmap( bitmap );
			}
		}
	}
}
