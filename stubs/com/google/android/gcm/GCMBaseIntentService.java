// Stand-in for Google's GCM client GCMBaseIntentService (the GCM service can't be had here): an
// IntentService that hands a registration intent to onRegistered, onUnregistered or onError, and a
// message intent to onMessage, or to onDeletedMessages with the count the server deleted.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total)
	{
	}

	protected boolean onRecoverableError(Context context, String errorId)
	{
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent)
	{
		Context context = getApplicationContext();
		if(GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction()))
		{
			if(intent.hasExtra(GCMRegistrar.EXTRA_REGISTRATION_ID))
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
			else if(intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED))
				onUnregistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
			else
				onError(context, intent.getStringExtra("error"));
		}
		else if(ACTION_RECEIVE.equals(intent.getAction()))
		{
			if("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(context, intent);
		}
	}
}
