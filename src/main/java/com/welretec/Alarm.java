/*
 * Schedules and cancels one-shot broadcast alarms aimed at AlarmReceiver, each carrying a
 * notification title, message and icon path as the extras "title", "msg" and "icon_path". Every
 * schedule method builds the same explicit Intent, and alarms are told apart only by the
 * PendingIntent request code, so the 25 constants below act as keys of 25 independent alarm slots.
 * Scheduling a slot again replaces its pending alarm and its extras. The three Remove methods
 * cancel those slots in groups that together cover codes 0 through 24. Init clears the shared
 * define.ms_tNoti collection and removes the posted alarm notification without touching any
 * pending alarm.
 */
package com.welretec;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mireto.apk.AlarmReceiver;
import com.mireto.apk.define;

/**
 * Holds no state besides the request-code constants, so an instance can be created wherever it is
 * needed; every call fetches AlarmManager through the Activity passed in, which is used only as a
 * Context.
 */
public class Alarm
{
    /**
     * The request code is the only thing that separates one alarm from another, because Android
     * matches PendingIntents by request code plus the Intent's component, action and data, not by
     * its extras; each value must stay unique or two kinds of alarm would overwrite and cancel
     * each other.
     */
    private final int REQUEST_CODE_SLEEP       = 0 ;
    private final int REQUEST_CODE_MEAL        = 1 ;
    private final int REQUEST_CODE_TOILET      = 2 ;
    private final int REQUEST_CODE_CLEAN       = 3 ;
    /**
     * The indexed groups (dishwasher, induction, range, sink, washer) take four consecutive codes
     * each, so index i of a group selects the group's first code plus i, e.g. induction index 2
     * gives 8 + 2 = 10.
     */
    private final int REQUEST_CODE_DISHWASH1   = 4 ;
    private final int REQUEST_CODE_DISHWASH2   = 5 ;
    private final int REQUEST_CODE_DISHWASH3   = 6 ;
    private final int REQUEST_CODE_DISHWASH4   = 7 ;
    private final int REQUEST_CODE_INDUCTION1  = 8 ;
    private final int REQUEST_CODE_INDUCTION2  = 9 ;
    private final int REQUEST_CODE_INDUCTION3  = 10 ;
    private final int REQUEST_CODE_INDUCTION4  = 11 ;
    private final int REQUEST_CODE_RANGE1      = 12 ;
    private final int REQUEST_CODE_RANGE2      = 13 ;
    private final int REQUEST_CODE_RANGE3      = 14 ;
    private final int REQUEST_CODE_RANGE4      = 15 ;
    private final int REQUEST_CODE_SINK1       = 16 ;
    private final int REQUEST_CODE_SINK2       = 17 ;
    private final int REQUEST_CODE_SINK3       = 18 ;
    private final int REQUEST_CODE_SINK4       = 19 ;
    private final int REQUEST_CODE_WASH1       = 20 ;
    private final int REQUEST_CODE_WASH2       = 21 ;
    private final int REQUEST_CODE_WASH3       = 22 ;
    private final int REQUEST_CODE_WASH4       = 23 ;
    /**
     * Code 24 lies outside both grouped removals and is cancelled only by RemoveHappyAlarms.
     */
    private final int REQUEST_CODE_HAPPY       = 24 ;

    public Alarm()
    {
    }

    /**
     * Schedules the sleep slot, code 0, to fire lAfterSec seconds from now. A second call before
     * it fires replaces the earlier alarm instead of adding one, since the PendingIntent matches
     * and AlarmManager.set replaces any alarm scheduled with an equal PendingIntent.
     */
    public void ScheduleSleep(Activity pContainer, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleSleep()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        // Extras travel with the broadcast but are ignored when PendingIntents are matched, so
        // different titles or messages never create a separate slot.
        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent for this code but overwrites its
        // extras with the new title, message and icon path; without it a reused PendingIntent
        // would keep the extras from the first call.
        PendingIntent pPendingIntent =
               PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SLEEP, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC counts wall-clock time and does not wake a sleeping device, so delivery can be
        // delayed until the device next wakes. The delay is converted from seconds to milliseconds
        // in long arithmetic: lAfterSec 90 gives now + 90000. A zero or negative delay puts the
        // trigger time in the past, which makes the alarm fire at once.
        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same flow as ScheduleSleep on the meal slot, code 1; it only replaces an earlier meal alarm,
     * never the other slots.
     */
    public void ScheduleMeal(Activity pContainer, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleMeal()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, REQUEST_CODE_MEAL, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same flow as ScheduleSleep on the toilet slot, code 2.
     */
    public void ScheduleToilet(Activity pContainer, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleToilet()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, REQUEST_CODE_TOILET, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same flow as ScheduleSleep on the clean slot, code 3.
     */
    public void ScheduleClean(Activity pContainer, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleClean()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);


        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, REQUEST_CODE_CLEAN, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Schedules one of four dishwasher slots chosen by iIndex, which must be 0 to 3. The slots are
     * independent: index 0 and index 3 can be pending together, while a repeat call with the same
     * index replaces only that index's alarm.
     */
    public void ScheduleDishWasher(Activity pContainer, int iIndex, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleDishWasher()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        // The 0 start value is never used for scheduling, because every path that leaves the
        // switch without returning has assigned a dishwasher code; left as is it would have
        // pointed at the sleep slot.
        int iRequestCode = 0;

        switch(iIndex)
        {
            case 0:
                iRequestCode = REQUEST_CODE_DISHWASH1;
                break;
            case 1:
                iRequestCode = REQUEST_CODE_DISHWASH2;
                break;
            case 2:
                iRequestCode = REQUEST_CODE_DISHWASH3;
                break;
            case 3:
                iRequestCode = REQUEST_CODE_DISHWASH4;
                break;
            // Any index outside 0 to 3, negatives included, logs and returns before any
            // PendingIntent is built, so nothing is scheduled and no existing alarm is changed.
            default:
                Log.v("Alarm", "ScheduleDishWasher() - error - index 3 over");
                return;
        }

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, iRequestCode, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: iIndex 1 with lAfterSec 600 sets code 5 to fire 600000 ms, ten minutes, from
        // now.
        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same index rules as ScheduleDishWasher, mapping 0 to 3 onto the induction codes 8 to 11.
     */
    public void ScheduleInduction(Activity pContainer, int iIndex, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleInduction()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        int iRequestCode = 0;

        switch(iIndex)
        {
            case 0:
                iRequestCode = REQUEST_CODE_INDUCTION1;
                break;
            case 1:
                iRequestCode = REQUEST_CODE_INDUCTION2;
                break;
            case 2:
                iRequestCode = REQUEST_CODE_INDUCTION3;
                break;
            case 3:
                iRequestCode = REQUEST_CODE_INDUCTION4;
                break;
            // An index past 3 or below 0 leaves all induction alarms as they were.
            default:
                Log.v("Alarm", "ScheduleInduction() - error - index 3 over");
                return;
        }

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);


        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, iRequestCode, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same index rules as ScheduleDishWasher, mapping 0 to 3 onto the range codes 12 to 15.
     */
    public void ScheduleRange(Activity pContainer, int iIndex, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleRange()");
        AlarmManager pAM = (AlarmManager) pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        int iRequestCode = 0;

        switch(iIndex)
        {
            case 0:
                iRequestCode = REQUEST_CODE_RANGE1;
                break;
            case 1:
                iRequestCode = REQUEST_CODE_RANGE2;
                break;
            case 2:
                iRequestCode = REQUEST_CODE_RANGE3;
                break;
            case 3:
                iRequestCode = REQUEST_CODE_RANGE4;
                break;
            // Out-of-range indexes return without scheduling, as in the other indexed methods.
            default:
                Log.v("Alarm", "ScheduleRange() - error - index 3 over");
                return;
        }

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, iRequestCode, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same index rules as ScheduleDishWasher, mapping 0 to 3 onto the sink codes 16 to 19.
     */
    public void ScheduleSink(Activity pContainer, int iIndex,  String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleSink()");
        AlarmManager pAM = (AlarmManager) pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        int iRequestCode = 0;

        switch(iIndex)
        {
            case 0:
                iRequestCode = REQUEST_CODE_SINK1;
                break;
            case 1:
                iRequestCode = REQUEST_CODE_SINK2;
                break;
            case 2:
                iRequestCode = REQUEST_CODE_SINK3;
                break;
            case 3:
                iRequestCode = REQUEST_CODE_SINK4;
                break;
            default:
                Log.v("Alarm", "ScheduleSink() - error - index 3 over");
                return;
        }

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, iRequestCode, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Same index rules as ScheduleDishWasher, mapping 0 to 3 onto the washer codes 20 to 23.
     */
    public void ScheduleWasher(Activity pContainer,  int iIndex, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleWasher()");
        AlarmManager pAM = (AlarmManager) pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        int iRequestCode = 0;

        switch(iIndex)
        {
            case 0:
                iRequestCode = REQUEST_CODE_WASH1;
                break;
            case 1:
                iRequestCode = REQUEST_CODE_WASH2;
                break;
            case 2:
                iRequestCode = REQUEST_CODE_WASH3;
                break;
            case 3:
                iRequestCode = REQUEST_CODE_WASH4;
                break;
            // Returning here keeps an invalid index from reaching the request code; the initial 0
            // would otherwise schedule into the sleep slot.
            default:
                Log.v("Alarm", "ScheduleWasher() - error - index 3 over");
                return;
        }


        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, iRequestCode, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }

    /**
     * Schedules the single slot with code 24. No index applies, and RemoveGranulationAlarms and
     * RemovePropAlarms leave this alarm pending.
     */
    public void ScheduleHappy(Activity pContainer, String pNotiTitle, String pNotiMsg, String pIconPath, long lAfterSec)
    {
        Log.v("Alarm", "ScheduleHappy()");
        AlarmManager pAM = (AlarmManager) pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent = new Intent(pContainer, AlarmReceiver.class);

        pIntent.putExtra("title", pNotiTitle);
        pIntent.putExtra("msg", pNotiMsg);
        pIntent.putExtra("icon_path", pIconPath);

        PendingIntent pPendingIntent =
                PendingIntent.getBroadcast(pContainer, REQUEST_CODE_HAPPY, pIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        pAM.set(AlarmManager.RTC, System.currentTimeMillis() + 1000 * lAfterSec, pPendingIntent);
    }


    // 과립제 알람만 제거
    public void RemoveGranulationAlarms(Activity pContainer)
    {
        Log.v("Alarm", "RemoveGranulationAlarms()");
        // Cancels the four non-indexed slots, codes 3, 1, 0 and 2; the order does not matter
        // because each cancel stands alone. A bare Intent is enough because matching ignores the
        // extras attached when the alarm was scheduled.
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent;

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        // Flag 0 returns the existing PendingIntent for this code or creates a new one; either way
        // cancel removes any alarm set with a matching intent, and cancelling a slot with nothing
        // pending has no effect.
        PendingIntent pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_CLEAN, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_MEAL, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SLEEP, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_TOILET, pIntent, 0);
        pAM.cancel(pPendingIntent);
    }

    // 과립제를 제외한 다른 알람 제거
    public void RemovePropAlarms(Activity pContainer)
    {
        Log.v("Alarm", "RemovePropAlarms()");
        // Cancels codes 4 through 23, every index of the dishwasher, induction, range, sink and
        // washer groups, while codes 0 to 3 and code 24 stay pending. Any request code added to a
        // group must also be cancelled here, or this method will leave its alarm in place.
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent;

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        PendingIntent pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_DISHWASH1, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_DISHWASH2, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_DISHWASH3, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_DISHWASH4, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_INDUCTION1, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_INDUCTION2, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_INDUCTION3, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_INDUCTION4, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_RANGE1, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_RANGE2, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_RANGE3, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_RANGE4, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SINK1, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SINK2, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SINK3, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_SINK4, pIntent, 0);
        pAM.cancel(pPendingIntent);

        // The washer slots end the group at code 23; code 24 is left to RemoveHappyAlarms.
        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_WASH1, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_WASH2, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_WASH3, pIntent, 0);
        pAM.cancel(pPendingIntent);

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_WASH4, pIntent, 0);
        pAM.cancel(pPendingIntent);

    }

    public void RemoveHappyAlarms(Activity pContainer)
    {
        // Cancels only code 24, the slot filled by ScheduleHappy.
        Log.v("Alarm", "RemoveHappyAlarms()");
        AlarmManager pAM = (AlarmManager)pContainer.getSystemService(Context.ALARM_SERVICE);
        Intent pIntent;

        pIntent = new Intent(pContainer, AlarmReceiver.class);
        PendingIntent pPendingIntent  = PendingIntent.getBroadcast(pContainer, REQUEST_CODE_HAPPY, pIntent, 0);
        pAM.cancel(pPendingIntent);
    }

    public void Init(Activity pContainer)
    {
        // Resets notification state, not alarms: alarms already scheduled still fire after this
        // call. The size is logged before clearing so the log shows how many entries were
        // discarded.
        Log.v("Alarm", "Init()");
        Log.v("Alarm", "ms_tNoti.size()- " + define.ms_tNoti.size());
        // ms_tNoti is reached through the define class rather than an instance, so clearing it
        // empties the collection for every other user of define.
        define.ms_tNoti.clear();
        HideNotiBar(pContainer);
    }

    private void HideNotiBar(Activity pContainer)
    {
        // Called only from Init, after the collection has been emptied.
        Log.v("Alarm", "HideNotiBar()");
        NotificationManager notificationManager = (NotificationManager)pContainer.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification posted with ID define.ALARM_NOTI_ID and no tag is removed;
        // notifications under other IDs remain.
        notificationManager.cancel(define.ALARM_NOTI_ID);
    }

}
