/*
 * Wraps the VunglePub singleton for Unity. Init sets it up with an app ID and registers this
 * object as its listener. OnPause and OnResume forward lifecycle calls, and Show plays an ad on
 * the UI thread. onAdEnd sends OnFinishVungleAd with "success" to the "Main Camera" object.
 */
package com.welretec;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAd implements EventListener
{
	private final VunglePub m_pVunglePub = VunglePub.getInstance();
	
///////////////////////////////////////////////////

	public void Destory( Activity pContainer )
	{
		// Removes every listener, this one included, so onAdEnd stops reaching Unity until Init
		// runs again.
		m_pVunglePub.clearEventListeners();
	}
	
	public void Init(Activity pContainer, String pAppId)
	{
		Log.v("VungleAd", "Init(), pAppId-" + pAppId);
		
	    m_pVunglePub.init(pContainer, pAppId);
	    m_pVunglePub.setEventListeners(this);
	}
	
	public void OnPause( Activity pContainer )
	{
		Log.v("VungleAd", "OnPause()");
		
		m_pVunglePub.onPause();
	}

	public void OnResume( Activity pContainer )
	{
		Log.v("VungleAd", "OnResume()");
		
		m_pVunglePub.onResume();
	}

	public void Show( Activity pContainer )
	{
		Log.v("VungleAd", "Show()");
				
		pContainer.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				m_pVunglePub.playAd();
			}
		});
	}

	public boolean IsPlayable( Activity pContainer )
	{
		return m_pVunglePub.isAdPlayable();
	}

///////////////////////////////////////////////////

	@Override
	public void onAdEnd(boolean wasCalledProgramatically)
	{
		// Sent whatever the value of wasCalledProgramatically, so Unity receives "success" for
		// every ad end.
		UnityPlayer.UnitySendMessage("Main Camera", "OnFinishVungleAd", "success");
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable)
	{
	}

	@Override
	public void onAdStart()
	{
	}

	@Override
	public void onAdUnavailable(String reason)
	{
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis)
	{
	}	
}
