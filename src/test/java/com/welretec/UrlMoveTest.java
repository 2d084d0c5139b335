/*
 * Checks under Robolectric that UrlMove.MoveToUrl, given the game's activity and a URL, starts an
 * ACTION_VIEW intent whose data is that exact URL.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlMoveTest
{
	@Test
	public void moveToUrlStartsAViewIntentForTheUrl()
	{
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		new UrlMove().MoveToUrl(activity, "https://example.com/event");

		// getNextStartedActivity takes the next intent the activity recorded as started and gives
		// null if there is none, so a missing launch fails here with a NullPointerException.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/event", started.getDataString());
	}
}
