// Stand-in for Google's GCM client GCMRegistrar (the GCM service can't be had here). register gives
// the device a registration id and, as GCM does, delivers it in a registration intent to the app's
// <package>.GCMIntentService; unregister drops it and delivers the "unregistered" intent. The id and
// the registered-on-server flag are kept in SharedPreferences, so they survive a restart.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar
{
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar()
	{
	}

	public static void register(Context context, String... senderIds)
	{
		String pRegId = UUID.randomUUID().toString();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, pRegId).commit();
		deliver(context, EXTRA_REGISTRATION_ID, pRegId);
	}

	public static void unregister(Context context)
	{
		String pRegId = getPreferences(context).getString(PROPERTY_REG_ID, "");
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		deliver(context, EXTRA_UNREGISTERED, pRegId);
	}

	public static boolean isRegistered(Context context)
	{
		return getPreferences(context).getString(PROPERTY_REG_ID, "").length() > 0;
	}

	public static void setRegisteredOnServer(Context context, boolean flag)
	{
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	public static boolean isRegisteredOnServer(Context context)
	{
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	private static void deliver(Context context, String pExtra, String pValue)
	{
		Intent pIntent = new Intent(ACTION_REGISTRATION);
		pIntent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		pIntent.putExtra(pExtra, pValue);
		context.startService(pIntent);
	}

	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
