/*
 * Turns an alarm broadcast into a stacked inbox notification, but only when the top activity of
 * the front task does not belong to this app's package. Each message received this way is appended
 * to define.ms_tNoti, and the notification lists every stored message with the newest first. The
 * notification is posted under one fixed id, so each alarm replaces the previous one. Tapping it
 * opens UnityPlayerActivity on top of its parent stack.
 */
package com.mireto.apk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.v("AlarmReceiver", "onReceive()");
    
    String pTitle = intent.getStringExtra("title");
    String pMsg = intent.getStringExtra("msg");
    String pIconPath = intent.getStringExtra("icon_path");
    
    Resources res = context.getResources();
    // The icon_path extra is resolved as a fully qualified resource name of the form
    // package:type/name; a name that matches nothing gives 0.
    int iIcon = res.getIdentifier(pIconPath, null, null);
    	
    // While the app is in front, nothing is shown and the message is not stored either.
    if(IsRunningActivity(context , context.getPackageName()) == false)
    {
	  define.NotiMsg pNotiMsg = define.CreateNotiMsg();
	  pNotiMsg.m_pKey = this.getClass().getName();
	  pNotiMsg.m_pMsg = pMsg;
	  // The shared list grows by one entry for each alarm handled here; no code here clears it.
	  define.ms_tNoti.add(pNotiMsg);
	    
	  Intent pIntent = new Intent(context , UnityPlayerActivity.class);
	  
	  TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
      stackBuilder.addParentStack(UnityPlayerActivity.class);

      // Adds the Intent that starts the Activity to the top of the stack
      stackBuilder.addNextIntent(pIntent);
      // Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse the same PendingIntent.
      PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
      
      NotificationCompat.Builder pBuilder =  new NotificationCompat.Builder(context);
	  pBuilder.setSmallIcon(iIcon);
	  pBuilder.setContentTitle(pTitle);
	  pBuilder.setAutoCancel(true);
	  // The collapsed text is the last stored entry, which is the message just appended.
	  pBuilder.setContentText(define.ms_tNoti.get(define.ms_tNoti.size()-1).m_pMsg);
	  pBuilder.setContentIntent(resultPendingIntent);
	  pBuilder.setPriority(Notification.PRIORITY_MAX);
	  
	  // Sets a title for the Inbox in expanded layout
	  NotificationCompat.InboxStyle pStyle = new NotificationCompat.InboxStyle();
	  pStyle.setBigContentTitle(pTitle);
	  
	  // Walks the list backward so the newest message becomes the first inbox line; with three
	  // stored messages, the indexes visited are 2, 1, 0.
	  for(int i=define.ms_tNoti.size()-1 ; i>=0 ; --i)
	  {
		  String pNoti = define.ms_tNoti.get(i).m_pMsg;
		  pStyle.addLine(pNoti);
	  }
	  
	  pBuilder.setStyle(pStyle);
	  
	  NotificationManager pNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	  
	  Notification pNoti = pBuilder.build();
	  pNoti.defaults |= Notification.DEFAULT_SOUND;
	  
	  // Because the id is fixed, each alarm replaces the single notification instead of adding
	  // another.
	  pNM.notify(define.ALARM_NOTI_ID, pNoti);
    }
  }
  
  /**
   * Returns true when the top activity of the front task belongs to packageName;
   * getRunningTasks(1) asks for at most that one task, and an empty list gives false.
   */
  private boolean IsRunningActivity(Context context, String packageName)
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
