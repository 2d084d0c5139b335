package com.welretec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UrlMove
{
	public void MoveToUrl( Activity activity, String url )
	{
		// Hands the URL to whichever app handles ACTION_VIEW. The log line runs only after
		// startActivity returns, or after no app was found to handle it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		Uri u = Uri.parse( url );
		i.setData(u);
		try
		{
			activity.startActivity(i);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
		
		Log.d("UrlMove", "MoveToUrl() :" + url );
	}
}
