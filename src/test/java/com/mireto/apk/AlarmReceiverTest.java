/*
 * Drives the alarm path end to end. Alarm.ScheduleHappy registers a PendingIntent with
 * AlarmManager, the test sends it by hand and drains the main looper so the receiver runs, and
 * then it inspects NotificationManager and the static list define.ms_tNoti. The tests expect three
 * things: one notification with id 0 that lists every pending notice newest first; nothing posted
 * while the app's activity is the top task; and RemoveNotiMsg to drop every entry with the given
 * key.
 */
package com.mireto.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;
import com.welretec.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest
{
	private final Alarm alarm = new Alarm();
	private UnityPlayerActivity activity;
	private NotificationManager notificationManager;

	@Before
	public void setUp()
	{
		// ms_tNoti is static and outlives each test, so entries left by an earlier test would
		// otherwise show up as extra text lines.
		define.ms_tNoti.clear();
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void scheduleAndFire(String msg) throws Exception
	{
		// The last argument is the delay in seconds; zero puts the trigger at the current time.
		alarm.ScheduleHappy(activity, "Baby", msg, "com.mireto.apk:drawable/app_icon", 0);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
		// receiver finish before any assertion reads the result.
		shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firedAlarmPostsNotificationZeroWithEveryNoticeNewestFirst() throws Exception
	{
		scheduleAndFire("first");
		// Both calls use the Happy slot, so the second alarm replaces the first. The notices still
		// pile up in ms_tNoti, which is why two text lines are expected on a single notification.
		scheduleAndFire("second");

		Notification notification = shadowOf(notificationManager).getNotification(0);
		assertEquals("Baby", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("second", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertArrayEquals(new CharSequence[] {"second", "first"}, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// A size of one shows that the second firing reposted id 0 rather than adding another
		// notification.
		assertEquals(1, shadowOf(notificationManager).size());
	}

	@Test
	public void nothingIsPostedWhileTheAppIsInFrontButBehindAnotherTaskItIs() throws Exception
	{
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A single task whose top activity is the app's own activity stands for the app being in
		// front.
		task.topActivity = new ComponentName(activity, UnityPlayerActivity.class);
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setTasks(Collections.singletonList(task));

		scheduleAndFire("first");

		assertNull(shadowOf(notificationManager).getNotification(0));
		// Nothing is queued either, so a notice that fires while the app is in front is dropped,
		// not just held back from display.
		assertTrue(define.ms_tNoti.isEmpty());

		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName("com.android.launcher", "Launcher");
		// The launcher task comes first in the list, so the app's task is no longer in front and
		// the second firing posts.
		shadowOf(activityManager).setTasks(Arrays.asList(front, task));

		scheduleAndFire("second");

		assertNotNull(shadowOf(notificationManager).getNotification(0));
	}

	@Test
	public void removeNotiMsgRemovesEveryEntryWithTheKeyAdjacentOnesToo()
	{
		// The keys a, a, b, a include two adjacent matches, which catches a removal loop that
		// skips the element sliding into a removed slot.
		for(String key : Arrays.asList("a", "a", "b", "a"))
		{
			define.NotiMsg noti = define.CreateNotiMsg();
			noti.m_pKey = key;
			define.ms_tNoti.add(noti);
		}

		define.RemoveNotiMsg("a");

		assertEquals(1, define.ms_tNoti.size());
		assertEquals("b", define.ms_tNoti.get(0).m_pKey);
	}
}
