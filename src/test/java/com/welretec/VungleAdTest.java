/*
 * Runs VungleAd through Init, IsPlayable and Show on a Robolectric activity and checks that the
 * end of the ad reaches Unity as exactly one message.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VungleAdTest
{
	@Test
	public void theAdPlaysAndItsEndIsSentToUnity()
	{
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		VungleAd vungleAd = new VungleAd();

		vungleAd.Init(activity, "vungle-app");
		// Passes because the stub VunglePub marks an ad playable as soon as init is called.
		assertTrue(vungleAd.IsPlayable(activity));
		vungleAd.Show(activity);

		// The stub UnityPlayer logs each UnitySendMessage under the tag Unity, so one entry means
		// Show sent one message, which ends the ad with onAdEnd(false).
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
		assertEquals("Main Camera.OnFinishVungleAd(success)", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
