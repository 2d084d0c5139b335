/*
 * Handles the GCM lifecycle: registration and unregistration report the registration id to
 * define.PUSH_SERVER_URL through Request, and each incoming message becomes a notification. A
 * message whose img extra is exactly "none" gets a text-only notification. Any other img value is
 * downloaded as the large icon, and if that download fails the message is dropped. A tap action
 * that opens UnityPlayerActivity is attached only when the app is not in front. Each notification
 * takes the next id from define.CURR_GCM_NOTI_ID, so notifications pile up instead of replacing
 * one another.
 */
package com.mireto.apk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.welretec.GCM;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GCMIntentService extends GCMBaseIntentService
{
	private static final String TAG = "GCM Service";

    public GCMIntentService()
    {
    	// define.APP_ID is handed to GCMBaseIntentService as the sender id.
    	super(define.APP_ID);
    	Log.v(TAG ,"GCMIntentService()");
    }

    @Override
    protected void onRegistered(Context context, String registrationId)
    {
    	Log.v(TAG, "Device registered: regId = " + registrationId);
    	// The device is marked as registered before the POST, and a failed POST sets the flag back
    	// to false, so the local flag follows the server's outcome.
    	GCMRegistrar.setRegisteredOnServer(context, true);
        HashMap<String,String> tPacket = new HashMap<String,String>();
        tPacket.put("gcm_id" , registrationId);
        // GCM.ms_pAccount is read at the moment registration completes, so the value sent is
        // whatever it holds then.
        tPacket.put("account_id", GCM.ms_pAccount);
        try
        {
        	Request(define.PUSH_SERVER_URL, tPacket);
        }catch(Exception e)
        {
        	GCMRegistrar.setRegisteredOnServer(context, false);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId)
    {
    	Log.v(TAG, "Device unregistered");
    	GCMRegistrar.setRegisteredOnServer(context, false);
        HashMap<String,String> tPacket = new HashMap<String,String>();
        // The msg=1 field sets this POST apart from the registration POST, which sends account_id
        // instead; failures are ignored because the local flag is already cleared.
        tPacket.put("msg" , "1");
        tPacket.put("gcm_id" , registrationId);
        try
        {
        	Request(define.PUSH_SERVER_URL, tPacket);
        }catch(Exception e) {}
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
    	Log.v(TAG, "Received message");
    	
    	String pImgUrl = intent.getStringExtra("img");
    	String pTitle = intent.getStringExtra("title");
    	String pMsg = intent.getStringExtra("msg");
    	
    	// Both kinds of message show the app icon as their small icon.
    	Resources res = context.getResources();
    	// The app icon is looked up by its full resource name and gives 0 if it is missing.
    	int iIcon = res.getIdentifier("com.mireto.apk:drawable/app_icon", null, null);
    	NotificationCompat.Builder mBuilder;

    	// Only the exact string "none" selects the text-only path; every other value is treated as
    	// an image URL.
    	if(pImgUrl.compareTo("none") == 0)
    	{
        	mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(iIcon);
            mBuilder.setContentTitle(pTitle);
            mBuilder.setContentText(pMsg);
            mBuilder.setAutoCancel(true);
    	}
    	else
    	{
    		try
            {
            	URL pUrl = new URL(pImgUrl);
            	URLConnection pConn = pUrl.openConnection();
            	// onMessage runs on the IntentService worker thread, so this blocking download
            	// does not hold up the UI thread.
            	pConn.connect();
            	int iSize = pConn.getContentLength();
            	
            	// Without a content length iSize is -1, so the stream keeps its default buffer size.
            	BufferedInputStream pIn = iSize > 0 ? new BufferedInputStream(pConn.getInputStream(), iSize) : new BufferedInputStream(pConn.getInputStream());
            	// decodeStream returns null for data it cannot decode, and that null becomes the
            	// large icon.
            	Bitmap pImg = BitmapFactory.decodeStream(pIn);
            	pIn.close();
            	
            	mBuilder = new NotificationCompat.Builder(this);
            	mBuilder.setSmallIcon(iIcon);
                mBuilder.setLargeIcon(pImg);
                mBuilder.setContentTitle(pTitle);
                mBuilder.setContentText(pMsg);
                mBuilder.setAutoCancel(true);
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            	// Any failure while downloading or decoding ends the call, so no notification is
            	// shown for this message.
            	return;
            }
    	}
    	
    	mBuilder.setPriority(Notification.PRIORITY_MAX);
    	
    	// When the app is already in front, no content intent is attached to the notification.
    	if(IsRunningActivity(this , getPackageName()) == false)
    	{
	    	Intent resultIntent = new Intent(this, UnityPlayerActivity.class);
	    	TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
	    	// Adds the back stack for the Intent (but not the Intent itself)
	    	stackBuilder.addParentStack(UnityPlayerActivity.class);
	    	// Adds the Intent that starts the Activity to the top of the stack
	    	stackBuilder.addNextIntent(resultIntent);
	    	
	    	PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	    	
	    	mBuilder.setContentIntent(resultPendingIntent);
    	}
    	
    	NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	Notification pNoti = mBuilder.build();
    	pNoti.defaults |= Notification.DEFAULT_SOUND;
    	// The auto-cancel flag is set again on the built notification, in addition to
    	// setAutoCancel(true) on the builder.
    	pNoti.flags |= Notification.FLAG_AUTO_CANCEL; 
    	
        // The post-increment gives each message its own id; if the counter holds 5, this
        // notification uses 5 and the next one uses 6.
        mNotificationManager.notify(define.CURR_GCM_NOTI_ID++, pNoti);
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
    	Log.v(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId)
    {
    	Log.v(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
    	Log.v(TAG, "Received recoverable error: " + errorId);
    	// The base class decides whether to retry.
    	return super.onRecoverableError(context, errorId);
    }

    /**
     * Issue a POST request to the server.
     *
     * @param pUrl POST address.
     * @param params request parameters.
     *
     * @throws IOException propagated from POST.
     */
    public static void Request(String pUrl, Map<String, String> params) throws IOException
    {
        URL url;
        try
        {
            url = new URL(pUrl);
        }
        catch (MalformedURLException e)
        {
            // The IllegalArgumentException is unchecked, but both callers catch Exception, so a
            // malformed URL also ends up in their handlers.
            throw new IllegalArgumentException("invalid url: " + pUrl);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8; for example
        // {gcm_id=a b} gives gcm_id=a+b. The pairs follow the map's iteration order, which a
        // HashMap does not fix.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext())
        {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            if (iterator.hasNext())
            {
              bodyBuilder.append('&');
            }
          }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + url);
        // The body is already URL-encoded and therefore pure ASCII, so the byte count equals its
        // character count under any default charset.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        try
        {
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming sends the Content-Length up front, and exactly bytes.length
            // bytes must then be written.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // If response is not success
            if (status != 200)
            {
              // Any status other than 200, including other 2xx codes, is reported as an
              // IOException.
              throw new IOException("Post failed with error code " + status);
            }
        }
        finally
        {
            // The connection is disconnected on success and on failure alike.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
     }
    
    /**
     * Returns true when the top activity of the front task belongs to packageName; an empty task
     * list gives false.
     */
    private boolean IsRunningActivity(Context context , String packageName)
    {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tList = activityManager.getRunningTasks(1);
		// Only the front task, the first in the list, is running; the tasks behind it are in the background.
		if(tList.size() > 0)
		{
			ActivityManager.RunningTaskInfo p = tList.get(0);
			if(p.topActivity.getPackageName().compareTo(packageName) == 0)
			{
				return true;
			}
		}
		return false;
	}
}
