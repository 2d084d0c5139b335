/*
 * Checks AdmobViewManager against a Robolectric game activity. The banner test sets the edge,
 * calls showAds twice, and expects one AdView inside a LinearLayout whose gravity matches that
 * edge, with only one view added to the content frame. It then hides, shows and deletes the banner
 * and repeats the setup on a fresh activity at the bottom edge. The interstitial test expects
 * ShowFullAds to log nothing until the main looper runs, then exactly one show, with no further
 * show after a banner load.
 */
package com.welretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobViewManagerTest
{
	private static UnityPlayerActivity newActivity()
	{
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	private static LinearLayout bannerLayout(UnityPlayerActivity activity)
	{
		// adViewId is the id that the manager gives its AdView; the parent of that view is the
		// layout that carries the gravity.
		View banner = activity.findViewById(AdmobViewManager.adViewId);
		assertTrue(banner instanceof AdView);
		return (LinearLayout) banner.getParent();
	}

	@Test
	public void theBannerIsAddedOnceAtTheChosenEdgeAndCanBeHiddenShownAndDeleted()
	{
		AdmobViewManager manager = new AdmobViewManager();
		UnityPlayerActivity activity = newActivity();
		manager.SetBannerPosToTop(activity);
		manager.showAds(activity, "banner-unit", "test-device");
		// The repeated call, this time with no test device, must not add a second banner; the
		// child counts below check this.
		manager.showAds(activity, "banner-unit", null);
		// Runs the work that the calls posted to the main looper before the layout is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout layout = bannerLayout(activity);
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, layout.getGravity());
		assertEquals(1, layout.getChildCount());
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

		manager.hideOrShowBanner(activity, false);
		assertEquals(View.GONE, activity.findViewById(AdmobViewManager.adViewId).getVisibility());
		manager.hideOrShowBanner(activity, true);
		assertEquals(View.VISIBLE, activity.findViewById(AdmobViewManager.adViewId).getVisibility());

		manager.Delete(activity);
		assertNull(activity.findViewById(AdmobViewManager.adViewId));
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());

		UnityPlayerActivity other = newActivity();
		// A fresh activity lets the bottom gravity be checked without the earlier banner in the
		// way.
		manager.SetBannerPosToBottom(other);
		manager.showAds(other, "banner-unit", null);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, bannerLayout(other).getGravity());
	}

	@Test
	public void theInterstitialIsShownOnceWhenLoaded()
	{
		AdmobViewManager manager = new AdmobViewManager();
		UnityPlayerActivity activity = newActivity();

		manager.ShowFullAds(activity, "full-unit");
		// Nothing is logged yet, because the show waits for the load and the load only completes
		// when the main looper runs.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals("shown full-unit", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

		// The banner's loads reach the same listener and must not show the interstitial again.
		manager.showAds(activity, "banner-unit", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
