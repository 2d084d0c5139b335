/*
 * Wraps GCM push registration and notification clearing for an Activity. Init stores the account
 * in the static ms_pAccount and registers the app under define.APP_ID. SetDiable unregisters the
 * device, IsActive reports whether it is registered, and RemoveNotis cancels the app's range of
 * notification IDs.
 */
package com.welretec;

import android.app.Activity;
import android.app.NotificationManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.mireto.apk.define;

public class GCM
{
	private final String LOG_KEY				= "GCM";
	/**
	 * This is static, so the account set by Init can be read without a GCM instance. It stays an
	 * empty string until Init runs.
	 */
	public static String ms_pAccount			= "";
	
///////////////////////////////////////////////////

	private void PrintLog( String pMsg )
	{
		Log.v(LOG_KEY, pMsg);
	}

	public void Init(final Activity pContainer, final String pAccount)
	{
		PrintLog("Init()");
		
		ms_pAccount = pAccount;
		
		GCMRegistrar.register(pContainer, define.APP_ID);
	}

	public void RemoveNotis( Activity pContainer )
	{
		Log.v(LOG_KEY, "RemoveNotis()");
		
		NotificationManager pNM = (NotificationManager)pContainer.getSystemService(Activity.NOTIFICATION_SERVICE);
		// Cancels every notification ID from define.GCM_NOTI_ID up to define.CURR_GCM_NOTI_ID
		// inclusive. If that value is below GCM_NOTI_ID, nothing is cancelled.
		for( int i=define.GCM_NOTI_ID; i<=define.CURR_GCM_NOTI_ID; i++ )
		{
			pNM.cancel( i );
		}		
	}
	
	public void SetDiable( Activity pContainer )
	{		
		GCMRegistrar.unregister( pContainer );		
	}
	
	public boolean IsActive( Activity pContainer )
	{
		return GCMRegistrar.isRegistered( pContainer );
	}
}
