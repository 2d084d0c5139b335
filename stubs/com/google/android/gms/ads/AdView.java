// Stand-in for Google Mobile Ads' banner AdView (no ad service can be had here): a plain view of
// the ad size; a load completes later on the main looper and tells the listener onAdLoaded;
// destroy() is logged under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	private AdSize m_pSize = AdSize.BANNER;
	private AdListener m_pListener = null;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize pSize)
	{
		m_pSize = pSize;
	}

	public void setAdUnitId(String pUnitId)
	{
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
				if(m_pListener != null)
				{
					m_pListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy()
	{
		m_pListener = null;
		Log.i("AdView", "destroyed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float fDensity = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(m_pSize.m_iWidth * fDensity), (int)(m_pSize.m_iHeight * fDensity));
	}
}
