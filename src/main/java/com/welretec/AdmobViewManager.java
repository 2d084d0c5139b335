/*
 * Shows AdMob banner and interstitial ads over an Activity, and runs each view operation on the UI
 * thread. The banner is found by a fixed view id. It is created on the first showAds inside a
 * full-screen LinearLayout, and every call gives it a new request. ShowFullAds builds an
 * interstitial with this manager as its listener, and onAdLoaded then displays it on the stored
 * activity.
 */
package com.welretec;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobViewManager extends AdListener
{
	/**
	 * Read only when the layout is created, so a later position change does not move an existing
	 * banner.
	 */
	private int m_iBannerPos = Gravity.BOTTOM;
	private LinearLayout			m_pLayout = null;
	private InterstitialAd			m_pFullAd = null;
	private Activity				m_pContainer = null;
	/**
	 * Set by each constructor call; showAds makes it the banner's listener.
	 */
	static AdmobViewManager			m_pThis = null;


	// 충돌을 피하기 위해 Id 의 유니크성을 보장한다.
	// R의 private한 성분들 중에서 적당한 것을 선택하면 된다.
	static final int adViewId = R.style.WalletFragmentDefaultDetailsHeaderTextAppearance;

	public AdmobViewManager()
	{
		m_pThis = this;
	}
	public void Delete(final Activity activity)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AdView adBanner =  (AdView)activity.findViewById(adViewId);
				// Emptying the layout detaches the banner, so a later showAds finds no banner by
				// id and builds a new layout.
				if(m_pLayout != null)
				{
					m_pLayout.removeAllViews();
				}
				if(adBanner != null)
				{
					adBanner.destroy();
				}
			}
		});
	}
	public void SetBannerPosToTop(final Activity activity)
	{
		m_iBannerPos = Gravity.TOP;
	}
	public void SetBannerPosToBottom(final Activity activity)
	{
		m_iBannerPos = Gravity.BOTTOM;
	}

	public void showAds(final Activity activity, final String publisher, final  String testDevice)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Create the view if it is not created
				AdView adBanner =  (AdView)activity.findViewById(adViewId);
				if(adBanner == null)
				{
					{
						m_pLayout = new LinearLayout(activity);
						activity.addContentView(m_pLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						// Places the banner at the chosen top or bottom edge, centred
						// horizontally.
						m_pLayout.setGravity(m_iBannerPos | Gravity.CENTER_HORIZONTAL);
					}

					adBanner = new AdView(activity);
					adBanner.setAdSize(AdSize.BANNER);
					adBanner.setAdUnitId(publisher);
					adBanner.setId(adViewId);
					adBanner.setAdListener(m_pThis);

					m_pLayout.addView(adBanner);
				}

				AdRequest.Builder adRequest = new AdRequest.Builder();
				// With null, no test device is added to the request.
				if(testDevice != null)
				{
					adRequest.addTestDevice(testDevice);
				}

				adBanner.loadAd(adRequest.build());
			}
		});
	}

	public void hideOrShowBanner(final Activity activity, final boolean isShow)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AdView adBanner =  (AdView)activity.findViewById(adViewId);
				if(adBanner != null)
				{
					// GONE, not INVISIBLE, so the hidden banner takes no layout space.
					int nVisible = isShow ? View.VISIBLE : View.GONE;
					adBanner.setVisibility(nVisible);
				}
			}
		});
	}

	public void ShowFullAds(final Activity pContainer, final String pPublishID)
	{
		Log.d("AdmobViewManager", "ShowFullAds()");
		final AdmobViewManager manager = this;

		pContainer.runOnUiThread(new Runnable()
		{
			public void run()
			{
				m_pContainer = pContainer;
				m_pFullAd = new InterstitialAd(pContainer);
				m_pFullAd.setAdUnitId(pPublishID);

				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial.
				m_pFullAd.loadAd(adRequest);
				// Through this listener, onAdLoaded shows the ad on the container stored above.
				m_pFullAd.setAdListener(manager);
			}
		});
	}

	// delegates
	@Override
	public void onAdLoaded()
	{
		// Banner loads also arrive here, since the banner uses this listener; the checks below act
		// only on a loaded interstitial.
		Log.d("AdmobViewManager", "onAdLoaded()");

		// Check if the ad view is legitimate.
		if(m_pFullAd == null) return;
		if(!m_pFullAd.isLoaded()) return;

		// Display the interstitial ad.
		ShowFullAd(m_pContainer);
	}

	void ShowFullAd(Activity pContainer)
	{
		pContainer.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Rechecked on the UI thread; when the ad is not ready, it only logs.
				if(m_pFullAd.isLoaded())
				{
					m_pFullAd.show();
					Log.d("AdmobViewManager", "m_pFullAd.show()");
				}
				else
				{
					Log.d("AdmobViewManager", "Full ad is not ready.");
				}
			}
		});
	}
};
