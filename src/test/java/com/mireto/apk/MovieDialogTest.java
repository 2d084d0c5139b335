/*
 * Plays a video ad through MovieDialog under Robolectric. setUp gives the URL a fake media length
 * with ShadowMediaPlayer, calls OsseAd.Show from the game activity, builds MovieDialog from the
 * intent that Show started, and pumps the main looper until the logo is gone. The tests then step
 * the clock to check the countdown text, the finish and the single message to Unity, and they
 * check that Back does not close the dialog.
 */
package com.mireto.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.welretec.OsseAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MovieDialogTest
{
	private static final String URL = "http://127.0.0.1/ad.mp4";

	private MovieDialog dialog;
	private ImageView logo;

	@Before
	public void setUp() throws InterruptedException
	{
		// MediaInfo takes the duration and the preparation delay in milliseconds: 30 s of video,
		// prepared after 100 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(30000, 100));
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		new OsseAd().Show(activity, URL);
		Intent started = shadowOf(activity).getNextStartedActivity();
		dialog = Robolectric.buildActivity(MovieDialog.class, started).setup().get();
		logo = (ImageView) dialog.findViewById(R.id.imageView1);
		// MovieDialog's own thread asks the main looper to fade the logo in and out, then play.
		for(int i = 0; i < 500 && logo.getVisibility() != View.GONE; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void logoFadesThenTheVideoCountsDownAndTheEndIsSentToUnity()
	{
		assertEquals(View.GONE, logo.getVisibility());
		assertTrue(logo.getDrawable() != null);
		TextView time = (TextView) dialog.findViewById(R.id.text_playtime_current);
		List<String> texts = new ArrayList<String>();
		// Each round moves the main looper clock by one second and records the label. Forty rounds
		// cover the 30 s video with room to spare, and the loop stops early once the dialog is
		// finishing.
		for(int i = 0; i < 40 && !dialog.isFinishing(); i++)
		{
			ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
			texts.add(time.getText().toString());
		}

		// Only the last seconds are checked, and the count is expected as two digits, so 9 shows
		// as 09.
		assertTrue(texts.contains("This video ends in 10 seconds"));
		assertTrue(texts.contains("This video ends in 09 seconds"));
		assertTrue(dialog.isFinishing());
		// Exactly one log line under the Unity tag means the end of the video was reported once,
		// as a success.
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
		assertEquals("Main Camera.OnFinishOsseAd(success)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void theBackKeyIsIgnored()
	{
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		assertFalse(dialog.isFinishing());
	}
}
