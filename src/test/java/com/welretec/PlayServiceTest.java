/*
 * Checks PlayService sign-in as the game sees it: Init, then Connect, with the main looper idled
 * so the client's callbacks run. Each connection outcome reaches Unity as a log line under the
 * Unity tag. Accounts are added through the shadow AccountManager; only accounts of type
 * com.google count, and the first one added is used. The last test calls onConnectionFailed
 * directly with a failure that claims a resolution, and expects the wait to happen off the UI
 * thread, followed by two success reports.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest
{
	private final PlayService playService = new PlayService();
	private UnityPlayerActivity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/**
	 * Collects the messages logged under the Unity tag so far, in the order they were logged.
	 */
	private List<String> unityMessages()
	{
		List<String> messages = new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) messages.add(item.msg);
		return messages;
	}

	/**
	 * The idle lets the client's callbacks on the main looper run before anything is checked.
	 */
	private void connect()
	{
		playService.Connect(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectsWithTheFirstGoogleAccountAndTellsUnity()
	{
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("second@example.com", "com.google"));

		playService.Init(activity);
		connect();

		assertTrue(playService.IsConnected(activity));
		// Two Google accounts were added, and the first one added is expected to be chosen.
		assertEquals("player@example.com", playService.GetAccount(activity));
		assertEquals("player@example.com", playService.GetCurrentEmail(activity));
		assertEquals("[Main Camera.OnConnectToPlayService(success)]", unityMessages().toString());

		playService.Disconnect(activity);
		assertFalse(playService.IsConnected(activity));
	}

	@Test
	public void connectOnAConnectedClientReconnects()
	{
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		playService.Init(activity);
		connect();

		// A second Connect on a connected client is expected to reconnect and report success
		// again, which gives two messages.
		connect();

		assertTrue(playService.IsConnected(activity));
		assertEquals(2, unityMessages().size());
	}

	@Test
	public void withoutAGoogleAccountUnityIsToldFailEachTime()
	{
		// The only account is not a Google one, so every Connect fails and every failure is
		// reported; no failure is remembered or skipped.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("other@example.com", "com.other"));

		playService.Init(activity);
		connect();
		connect();

		assertFalse(playService.IsConnected(activity));
		assertEquals("[Main Camera.OnConnectToPlayService(fail), Main Camera.OnConnectToPlayService(fail)]",
				unityMessages().toString());
	}

	@Test
	public void aResolvableFailureIsWaitedOnOffTheUiThreadThenReported() throws Exception
	{
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		playService.Init(activity);
		long start = System.currentTimeMillis();

		// The anonymous result claims a resolution and makes startResolutionForResult do nothing,
		// so the waiting path is reached without any UI.
		playService.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED)
		{
			public boolean hasResolution() { return true; }
			public void startResolutionForResult(Activity activity, int iRequestCode) {}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// Returning in under 5 s after the idle shows that neither the call nor the main looper
		// blocked on the 10 s wait.
		assertTrue(System.currentTimeMillis() - start < 5000);

		// The plug-in waits 10 s, reconnects, then reports again after 5 s more.
		while(unityMessages().size() < 2 && System.currentTimeMillis() - start < 30000)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(playService.IsConnected(activity));
		assertEquals("[Main Camera.OnConnectToPlayService(success), Main Camera.OnConnectToPlayService(success)]",
				unityMessages().toString());
	}
}
