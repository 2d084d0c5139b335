/*
 * Checks how Alarm maps each alarm kind to an AlarmManager PendingIntent, reading the scheduled
 * alarms through ShadowAlarmManager. Each slot is identified by its request code, so scheduling a
 * slot again replaces its alarm and each cancel method removes a fixed range of codes. scheduleAll
 * fills every slot: five single-slot kinds, plus five indexed kinds at indexes 0 to 3, which makes
 * 25 alarms with codes 0 to 24. Init is expected to empty the shared notice list and cancel
 * notification 0 only.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mireto.apk.define;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
	private static final String ICON = "com.mireto.apk:drawable/app_icon";

	private final Alarm alarm = new Alarm();
	private UnityPlayerActivity activity;
	private AlarmManager alarmManager;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	}

	private List<ScheduledAlarm> scheduled()
	{
		return shadowOf(alarmManager).getScheduledAlarms();
	}

	/**
	 * Collects the distinct request codes of the scheduled alarms. Because a set hides duplicates,
	 * eachSlotHasItsOwnRequestCode also checks the count.
	 */
	private TreeSet<Integer> requestCodes()
	{
		TreeSet<Integer> codes = new TreeSet<Integer>();
		for(ScheduledAlarm a : scheduled()) codes.add(shadowOf(a.operation).getRequestCode());
		return codes;
	}

	/**
	 * Both ends are inclusive, so range(4, 24) holds 21 codes.
	 */
	private static TreeSet<Integer> range(int from, int to)
	{
		TreeSet<Integer> codes = new TreeSet<Integer>();
		for(int i = from; i <= to; i++) codes.add(i);
		return codes;
	}

	private void scheduleIndexed(int index)
	{
		// The index picks one of four slots per kind; five kinds over indexes 0 to 3 make 20
		// alarms.
		alarm.ScheduleDishWasher(activity, index, "t", "m", ICON, 10);
		alarm.ScheduleInduction(activity, index, "t", "m", ICON, 10);
		alarm.ScheduleRange(activity, index, "t", "m", ICON, 10);
		alarm.ScheduleSink(activity, index, "t", "m", ICON, 10);
		alarm.ScheduleWasher(activity, index, "t", "m", ICON, 10);
	}

	private void scheduleAll()
	{
		alarm.ScheduleSleep(activity, "t", "m", ICON, 10);
		alarm.ScheduleMeal(activity, "t", "m", ICON, 10);
		alarm.ScheduleToilet(activity, "t", "m", ICON, 10);
		alarm.ScheduleClean(activity, "t", "m", ICON, 10);
		alarm.ScheduleHappy(activity, "t", "m", ICON, 10);
		for(int i = 0; i < 4; i++) scheduleIndexed(i);
	}

	@Test
	public void singleSlotAlarmFiresAfterTheGivenSecondsWithItsExtras()
	{
		long before = System.currentTimeMillis();
		alarm.ScheduleSleep(activity, "Sleep", "Time to sleep", ICON, 90);
		long after = System.currentTimeMillis();

		ScheduledAlarm a = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, a.type);
		// The bounds taken around the call absorb clock movement: 90 seconds becomes 90000 ms
		// added to wall-clock time, under type RTC.
		assertTrue(a.triggerAtTime >= before + 90000 && a.triggerAtTime <= after + 90000);
		Intent intent = shadowOf(a.operation).getSavedIntent();
		assertEquals("com.mireto.apk.AlarmReceiver", intent.getComponent().getClassName());
		assertEquals("Sleep", intent.getStringExtra("title"));
		assertEquals("Time to sleep", intent.getStringExtra("msg"));
		assertEquals(ICON, intent.getStringExtra("icon_path"));
	}

	@Test
	public void schedulingASlotAgainReplacesItsAlarm()
	{
		alarm.ScheduleMeal(activity, "Meal", "first", ICON, 10);
		alarm.ScheduleMeal(activity, "Meal", "second", ICON, 20);

		// The slot keeps the same request code, so the second PendingIntent replaces the first and
		// carries the second message.
		assertEquals(1, scheduled().size());
		assertEquals("second", shadowOf(scheduled().get(0).operation).getSavedIntent().getStringExtra("msg"));
	}

	@Test
	public void eachSlotHasItsOwnRequestCode()
	{
		scheduleAll();

		assertEquals(range(0, 24), requestCodes());
		assertEquals(25, scheduled().size());
	}

	@Test
	public void anIndexOutsideZeroToThreeSchedulesNothingAndLeavesPendingAlarms()
	{
		scheduleIndexed(3);
		scheduleIndexed(4);
		scheduleIndexed(-1);

		// Each indexed kind takes four consecutive codes from 4 upward, so index 3 lands on 7, 11,
		// 15, 19 and 23. Indexes 4 and -1 add nothing and remove nothing.
		assertEquals(new TreeSet<Integer>(Arrays.asList(7, 11, 15, 19, 23)), requestCodes());
	}

	@Test
	public void eachCancelGroupRemovesExactlyItsOwnAlarms()
	{
		scheduleAll();

		alarm.RemoveGranulationAlarms(activity);
		// Four to 24 remain, so the granulation group is codes 0 to 3, the first four single-slot
		// kinds.
		assertEquals(range(4, 24), requestCodes());

		alarm.RemoveHappyAlarms(activity);
		// Happy is code 24 on its own.
		assertEquals(range(4, 23), requestCodes());

		alarm.ScheduleToilet(activity, "t", "m", ICON, 10);
		alarm.RemovePropAlarms(activity);
		// Only code 2 survives, so the prop group covers the indexed codes 4 to 23 but not the
		// rescheduled Toilet slot.
		assertEquals(new TreeSet<Integer>(Arrays.asList(2)), requestCodes());
	}

	@Test
	public void initEmptiesTheNoticesAndCancelsNotificationZeroOnly()
	{
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		// Id 10 is a control: Init must cancel id 0 and leave this one in place.
		nm.notify(0, notification);
		nm.notify(10, notification);
		define.ms_tNoti.add(define.CreateNotiMsg());

		alarm.Init(activity);

		assertTrue(define.ms_tNoti.isEmpty());
		assertNull(shadowOf(nm).getNotification(0));
		assertNotNull(shadowOf(nm).getNotification(10));
	}
}
