/*
 * Covers GCM registration and push messages against a local PushServer. Before each test, its URL
 * is written into define.PUSH_SERVER_URL and the counter define.CURR_GCM_NOTI_ID is reset to its
 * starting value. GCM.Init only starts a service intent; deliverStartedService runs that intent
 * through GCMIntentService, and that is where the device reaches the push server. deliverMessage
 * feeds a RECEIVE intent straight to the service; each message uses the current id and moves the
 * counter on by one. The image test serves a PNG from a local HttpServer, both with and without a
 * content length.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import com.google.android.gcm.GCMRegistrar;
import com.mireto.apk.GCMIntentService;
import com.mireto.apk.R;
import com.mireto.apk.define;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class GCMTest
{
	private final GCM gcm = new GCM();
	private UnityPlayerActivity activity;
	private NotificationManager notificationManager;
	private PushServer pushServer;

	@Before
	public void setUp() throws IOException
	{
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		pushServer = new PushServer(0);
		// The URL and the counter are static and shared across tests, so both are reset here.
		define.PUSH_SERVER_URL = "http://127.0.0.1:" + pushServer.port() + "/Server/GCMPush";
		define.CURR_GCM_NOTI_ID = define.GCM_NOTI_ID;
	}

	@After
	public void tearDown()
	{
		// Stops this test's server so it does not keep running beside the next test's server.
		pushServer.stop();
	}

	/** Runs the service intent that the GCM client started, as Android would. */
	private void deliverStartedService()
	{
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private Notification deliverMessage(String img)
	{
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("title", "Baby").putExtra("msg", "is hungry").putExtra("img", img);
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
		// Minus one, because the counter has already moved past the id that this message used.
		return shadowOf(notificationManager).getNotification(define.CURR_GCM_NOTI_ID - 1);
	}

	@Test
	public void initRegistersTheDeviceForTheAccountOnThePushServer()
	{
		gcm.Init(activity, "player1");
		deliverStartedService();

		assertTrue(gcm.IsActive(activity));
		assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
		// The device list holds the account name given to Init, which shows that the registration
		// reached the push server.
		assertEquals("[player1]", pushServer.devices().values().toString());
	}

	@Test
	public void setDiableRemovesTheDeviceFromThePushServer()
	{
		gcm.Init(activity, "player1");
		deliverStartedService();

		gcm.SetDiable(activity);
		deliverStartedService();

		assertFalse(gcm.IsActive(activity));
		assertFalse(GCMRegistrar.isRegisteredOnServer(activity));
		assertTrue(pushServer.devices().isEmpty());
	}

	@Test
	public void aPushServerErrorOrOutageLeavesTheDeviceRegisteredWithGcmOnly()
	{
		// A path the server does not serve: the GCM side stays active, but the server-side flag
		// stays false.
		define.PUSH_SERVER_URL = "http://127.0.0.1:" + pushServer.port() + "/Server/Missing";
		gcm.Init(activity, "player1");
		deliverStartedService();

		assertTrue(gcm.IsActive(activity));
		assertFalse(GCMRegistrar.isRegisteredOnServer(activity));

		define.PUSH_SERVER_URL = "http://127.0.0.1:" + pushServer.port() + "/Server/GCMPush";
		// With the server stopped the request cannot connect at all, which covers the outage case.
		pushServer.stop();
		gcm.Init(activity, "player1");
		deliverStartedService();

		assertTrue(gcm.IsActive(activity));
		assertFalse(GCMRegistrar.isRegisteredOnServer(activity));
	}

	@Test
	public void aMessageWithoutImageShowsTheAppIconAndText()
	{
		Notification notification = deliverMessage("none");

		// One message moves the counter one step from its starting value.
		assertEquals(define.GCM_NOTI_ID + 1, define.CURR_GCM_NOTI_ID);
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		assertEquals("Baby", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("is hungry", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void aMessageWithImageShowsItAsLargeIconWithOrWithoutContentLengthAndRemoveNotisCancelsThem() throws IOException
	{
		// The path is relative, so the test has to run from the module root.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
		HttpServer imageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		imageServer.createContext("/img.png", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				// Asked with a query, the image comes chunked, with no content length.
				exchange.sendResponseHeaders(200, exchange.getRequestURI().getQuery() == null ? png.length : 0);
				OutputStream out = exchange.getResponseBody();
				out.write(png);
				out.close();
			}
		});
		imageServer.start();
		// A plain message comes first, so three messages take three consecutive ids and
		// RemoveNotis has a notification without an image to cancel too.
		deliverMessage("none");
		String img = "http://127.0.0.1:" + imageServer.getAddress().getPort() + "/img.png";
		Notification notification, chunked;
		try
		{
			notification = deliverMessage(img);
			chunked = deliverMessage(img + "?chunked");
		}
		finally
		{
			imageServer.stop(0);
		}
		// Notification 0 lies outside the push ids, so it shows that RemoveNotis leaves other
		// notifications alone.
		notificationManager.notify(0, new Notification());

		assertEquals(define.GCM_NOTI_ID + 3, define.CURR_GCM_NOTI_ID);
		assertEquals(Icon.TYPE_BITMAP, notification.getLargeIcon().getType());
		assertEquals(48, notification.getLargeIcon().getBitmap().getWidth());
		assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
		// The chunked download gives the same 48-pixel-wide large icon, so reading without a
		// content length must still get the whole image.
		assertEquals(48, chunked.getLargeIcon().getBitmap().getWidth());

		gcm.RemoveNotis(activity);

		assertNull(shadowOf(notificationManager).getNotification(10));
		assertNull(shadowOf(notificationManager).getNotification(11));
		assertNull(shadowOf(notificationManager).getNotification(12));
		assertNotNull(shadowOf(notificationManager).getNotification(0));
	}
}
