// Stand-in for Vungle's VunglePub (no ad service can be had here): after init an ad is playable;
// playAd tells the listeners onAdStart and then onAdEnd(false), or onAdUnavailable when nothing
// is playable.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VunglePub
{
	private static final VunglePub ms_pInstance = new VunglePub();

	private final List<EventListener> m_tListeners = new ArrayList<EventListener>();
	private boolean m_bPlayable = false;

	public static VunglePub getInstance()
	{
		return ms_pInstance;
	}

	public boolean init(Context context, String pAppId)
	{
		m_bPlayable = true;
		return true;
	}

	public void setEventListeners(EventListener... tListeners)
	{
		m_tListeners.clear();
		for(EventListener pListener : tListeners) m_tListeners.add(pListener);
	}

	public void clearEventListeners()
	{
		m_tListeners.clear();
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	public boolean isAdPlayable()
	{
		return m_bPlayable;
	}

	public void playAd()
	{
		for(EventListener pListener : new ArrayList<EventListener>(m_tListeners))
		{
			if(!m_bPlayable)
			{
				pListener.onAdUnavailable("no ad is playable");
				continue;
			}
			pListener.onAdStart();
			pListener.onAdEnd(false);
		}
	}
}
