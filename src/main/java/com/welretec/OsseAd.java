/*
 * Opens the MovieDialog activity with the given URL in the "link" extra. The launch is posted to
 * the UI thread, so Show can be called from any thread.
 */
package com.welretec;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mireto.apk.MovieDialog;

public class OsseAd
{
	public void Show( final Activity pContainer, final String pUrl )
	{
		Log.v("OsseAd", "Show() url-" + pUrl);
		pContainer.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Intent intent = new Intent(pContainer, MovieDialog.class);
				intent.putExtra("link", pUrl);
				pContainer.startActivity(intent);			
			}}
		);		
	}
}
