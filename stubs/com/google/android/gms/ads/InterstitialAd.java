// Stand-in for Google Mobile Ads' InterstitialAd (no ad service can be had here): a load
// completes later on the main looper and tells the listener onAdLoaded; the ad stays loaded
// until show(), which logs it under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	private String m_pUnitId = null;
	private AdListener m_pListener = null;
	private boolean m_bLoaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String pUnitId)
	{
		m_pUnitId = pUnitId;
	}

	public void setAdListener(AdListener pListener)
	{
		m_pListener = pListener;
	}

	public void loadAd(AdRequest pRequest)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				m_bLoaded = true;
				if(m_pListener != null)
				{
					m_pListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded()
	{
		return m_bLoaded;
	}

	public void show()
	{
		if(m_bLoaded)
		{
			m_bLoaded = false;
			Log.i("InterstitialAd", "shown " + m_pUnitId);
		}
	}
}
