/*
 * Each section below uses the same activity, and ShadowLog keeps every Unity message across
 * sections. printUnityMessages therefore tracks how many messages it has printed, so each section
 * shows only its own. Alarms are sent by hand, the GCM service intents are run by hand, and the
 * video dialog is pumped until it finishes; the remaining sections only need idle runs of the main
 * looper. Results are printed, not asserted.
 */
package com.welretec;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.mireto.apk.GCMIntentService;
import com.mireto.apk.MovieDialog;
import com.mireto.apk.define;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pushserver.PushServer;

/**
 * Plays the Unity game's part: starts the game's activity and calls each plug-in class once, as
 * the game's scripts would, then prints what came back. Android is Robolectric.
 * Run with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	private UnityPlayerActivity activity;
	/**
	 * Index of the first Unity log entry not yet printed; it only grows.
	 */
	private int unityMessagesShown = 0;

	@Test
	public void run() throws Exception
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		// Alarm: one single-slot and one indexed alarm, fired as AlarmManager would.
		Alarm alarm = new Alarm();
		alarm.ScheduleSleep(activity, "Sleep", "The baby is sleepy", "com.mireto.apk:drawable/app_icon", 60);
		alarm.ScheduleWasher(activity, 0, "Washer", "The laundry is done", "com.mireto.apk:drawable/app_icon", 120);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Each alarm is sent and the looper drained before the next one, so the receiver handles
		// Sleep and then Washer in turn.
		for(ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms())
		{
			scheduled.operation.send();
			idle();
		}
		printNotifications("Alarm");

		// GCM: register against the push server stand-in, then one push message arrives.
		PushServer pushServer = new PushServer(0);
		// The push URL is static, so it must point at the local server before Init for
		// registration to go there.
		define.PUSH_SERVER_URL = "http://127.0.0.1:" + pushServer.port() + "/Server/GCMPush";
		GCM gcm = new GCM();
		gcm.Init(activity, "player1");
		// Init only starts the registration service; running its intent here is what reaches the
		// push server.
		Intent registration = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		System.out.println("GCM: IsActive " + gcm.IsActive(activity) + ", push server holds " + pushServer.devices());
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("title", "Event").putExtra("msg", "A gift is waiting").putExtra("img", "none");
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
		printNotifications("GCM");
		pushServer.stop();

		// OsseAd: the video ad plays in MovieDialog to its end.
		String videoUrl = "http://127.0.0.1/osse.mp4";
		// A 15 s video, prepared after 100 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 100));
		new OsseAd().Show(activity, videoUrl);
		MovieDialog dialog = Robolectric.buildActivity(MovieDialog.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Each of up to 2000 rounds sleeps 5 ms of real time for the dialog's own thread and moves
		// the looper clock 100 ms. That allows 200 s of looper time, well past the 15 s video.
		for(int i = 0; i < 2000 && !dialog.isFinishing(); i++)
		{
			Thread.sleep(5);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		printUnityMessages("OsseAd");

		// AdmobViewManager: a banner at the bottom and a full-screen ad.
		AdmobViewManager admob = new AdmobViewManager();
		admob.showAds(activity, "banner-unit", null);
		admob.ShowFullAds(activity, "full-unit");
		// One idle lets both loads finish. The get(0) below expects the interstitial to have
		// logged a line by then.
		idle();
		System.out.println("AdmobViewManager: banner " + activity.findViewById(AdmobViewManager.adViewId)
				+ ", interstitial " + ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

		// PlayService: sign in with the device's Google account.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		PlayService playService = new PlayService();
		playService.Init(activity);
		playService.Connect(activity);
		// The connection result reaches Unity through the looper, so the idle must come before
		// printing.
		idle();
		printUnityMessages("PlayService account " + playService.GetAccount(activity));

		// VungleAd
		VungleAd vungleAd = new VungleAd();
		vungleAd.Init(activity, "vungle-app");
		// No idle follows Show, so only messages logged by the time Show returns are printed.
		vungleAd.Show(activity);
		printUnityMessages("VungleAd");

		// FileExplore on a folder with two entries.
		File folder = Files.createTempDirectory("explore").toFile();
		new File(folder, "music").mkdir();
		new File(folder, "photo.png").createNewFile();
		FileExplore explore = new FileExplore();
		explore.SetCurrentPath(activity, folder.getPath());
		explore.Open(activity);
		// With one folder and one file, the flags hold one 1 and one 0, in the same order as the
		// names.
		System.out.println("FileExplore: " + explore.GetFileCount(activity) + " entries " + Arrays.toString(explore.GetFileNameList(activity))
				+ ", folder flags " + Arrays.toString(explore.GetFileTypeList(activity)));

		// UrlMove
		new UrlMove().MoveToUrl(activity, "https://example.com/notice");
		// MoveToUrl is expected to start an activity; its action and data are printed, not
		// checked.
		Intent view = shadowOf(activity).getNextStartedActivity();
		System.out.println("UrlMove: started " + view.getAction() + " " + view.getDataString());
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Prints every active notification with its id, title, text and text lines; lines is null when
	 * a notification has none.
	 */
	private void printNotifications(String from)
	{
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for(StatusBarNotification posted : nm.getActiveNotifications())
		{
			Notification n = posted.getNotification();
			CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
			System.out.println(from + ": notification " + posted.getId() + " \"" + n.extras.getString(Notification.EXTRA_TITLE)
					+ "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" lines " + Arrays.toString(lines));
		}
	}

	private void printUnityMessages(String from)
	{
		List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
		// Starts at the first entry not yet shown and moves the shared index forward, so repeated
		// calls never print an entry twice.
		for(; unityMessagesShown < messages.size(); unityMessagesShown++)
		{
			System.out.println(from + ": Unity got " + messages.get(unityMessagesShown).msg);
		}
	}
}
