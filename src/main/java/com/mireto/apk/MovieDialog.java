/*
 * Full-screen activity that fades a logo in and out while the video at the link extra is prepared
 * and played, then reports the outcome to Unity. A background CountThread posts a message to the
 * main-thread handler; handling it runs startAnim, which posts the stop message, and handling that
 * ends the loop and calls playVideo. MediaPlayer prepares asynchronously and onPrepared starts
 * playback. A runnable repeated every second shows the seconds remaining. onCompletion finishes
 * the activity and sends "success" to the Unity object "Main Camera", and a setup failure sends
 * "fail" instead.
 */
package com.mireto.apk;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class MovieDialog extends Activity implements MediaPlayer.OnCompletionListener ,MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{
	/**
	 * Holds the video URL from the link extra; onCreate reads it before the count thread's first
	 * message can lead to playVideo.
	 */
	private String LINK = "";
	
	private AnimationMassgeHandler mMainHandler = null;
	private CountThread mCountThread = null;
	
	/**
	 * onPause sets this so that the per-second runnable stops posting itself again; onResume
	 * clears it and starts the chain once more.
	 */
	private boolean isPaused = false;
	
	private static final int SEND_THREAD_INFOMATION = 0;
	private static final int SEND_THREAD_STOP_MESSAGE = 1;
	
	private ProgressBar m_LoadingProgress = null;
	
	/**
	 * Total duration in milliseconds; it is set only in onPrepared and stays 0 until then.
	 */
	private int m_iVideoPlayTime = 0;
	private TextView m_txtCurrentPlayTime = null;
	
	private VodPlayerSurfaceView m_Surface;
	private SurfaceHolder m_SurfaceHolder;
	private MediaPlayer m_MediaPlayer;
	/**
	 * Loop flag for CountThread, read by that thread and cleared on the main thread in stopThread.
	 */
	private boolean isPlay = false;
	
	@Override
    public void onCreate(Bundle icicle)
	{
        super.onCreate(icicle);
        
        setContentView(R.layout.activity_dialog);
        
        LINK = getIntent().getStringExtra("link");
        isPlay = true;
        
        mMainHandler = new AnimationMassgeHandler();
        mCountThread = new CountThread();
        
        // The handler was created on the main thread, so the thread's first message is handled
        // only after onCreate and the rest of the setup below have returned.
        mCountThread.start();
        
        // Surface
        m_Surface = (VodPlayerSurfaceView) findViewById(R.id.surface);
        m_SurfaceHolder = m_Surface.getHolder();
        // Registers for surface callbacks; only surfaceCreated does any work.
        m_SurfaceHolder.addCallback(this);
        
        m_LoadingProgress = (ProgressBar) findViewById(R.id.vodplayer_loading_progress);
        m_LoadingProgress.setVisibility(View.VISIBLE);
        
        m_txtCurrentPlayTime = (TextView) findViewById(R.id.text_playtime_current);
    }
	
	@Override
	protected void onResume()
	{
		isPaused = false;
		// Starts the countdown; each run posts itself again one second later until the activity is
		// paused.
		m_Surface.postDelayed(onEverySecond, 1000);
		
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		isPaused = true;
		
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Nulling the player after release also makes the per-second runnable skip it.
		if(m_MediaPlayer != null)
		{
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
		
		super.onDestroy();
	}
	
	@Override
    public void onCompletion(MediaPlayer mediaplayer)
	{
		Log.v("[JWLOG]MoviePlayEnd", "MoviePlayEnd");
		
        // Finishes the activity first, then tells the Unity object "Main Camera" through
        // OnFinishOsseAd that the video played to the end.
        finish();
        
        UnityPlayer.UnitySendMessage("Main Camera", "OnFinishOsseAd", "success");
    }
	
	@Override
	public void onPrepared(MediaPlayer mediaplayer)
	{
		// Sizes the surface buffer to the video's own dimensions.
		int width = m_MediaPlayer.getVideoWidth();
		int height = m_MediaPlayer.getVideoHeight();
		m_SurfaceHolder.setFixedSize(width, height);
		
		m_iVideoPlayTime = m_MediaPlayer.getDuration();
		
		m_MediaPlayer.start();
		
		m_LoadingProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		clearPanels();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}
	
	private void clearPanels()
	{
	}
	
	private Runnable onEverySecond = new Runnable()
	{
		@Override
		public void run()
		{
			// The player is null before playVideo runs and after onDestroy, so the time display is
			// skipped in both cases.
			if(m_MediaPlayer != null)
			{
				int time = m_MediaPlayer.getCurrentPosition();
				SetTextTime(m_txtCurrentPlayTime, time , m_iVideoPlayTime);
				System.out.println("[JWLOG Time Sec: ]"+time);
			}

			if (!isPaused)
			{
				m_Surface.postDelayed( onEverySecond ,1000 );
			}
		}
	};
	
	/**
	 * Reuses an existing player by stopping and resetting it, because setDataSource is only
	 * accepted in the idle state; a new player keeps the screen on while it plays.
	 */
	private void playVideo(String url)
	{
		try {
			if( m_MediaPlayer == null )
			{
				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setScreenOnWhilePlaying(true);
			}
			else
			{
				m_MediaPlayer.stop();
				m_MediaPlayer.reset();
			}

			m_MediaPlayer.setDataSource( url );

			m_MediaPlayer.setDisplay( m_SurfaceHolder );
			m_MediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			m_MediaPlayer.setOnPreparedListener( this );
			
			// prepareAsync returns at once and playback begins in onPrepared, so the completion
			// listener set next is in place before any completion can occur.
			m_MediaPlayer.prepareAsync();
			m_MediaPlayer.setOnCompletionListener(this);
			m_LoadingProgress.setVisibility(View.VISIBLE);
		}

		catch (Throwable e)
		{
			// Any setup error, such as a bad URL, closes the activity and reports "fail" to Unity.
			finish();
			UnityPlayer.UnitySendMessage("Main Camera", "OnFinishOsseAd", "fail");
		}
	}
	
	/**
	 * Shows whole seconds remaining, padded with a zero below 10; for 25400 ms out of 30000 ms, 30
	 * - 25 = 5 is shown as "This video ends in 05 seconds".
	 */
	private void SetTextTime(TextView view , int time , int totalTime)
	{
		int second = time/1000;
		int totalSecond = totalTime/1000;
		String temp = "This video ends in ";
		String tempTime = "";
		if((totalSecond - second) < 10)
		{
			tempTime = "0" + Integer.toString(totalSecond - second);
		}else
		{
			tempTime = Integer.toString(totalSecond - second);
		}
		temp += tempTime;
		temp += " seconds";
		
		view.setText( temp );
	}
	
	/**
	 * Fades the logo in, starts the fade-out when the fade-in ends and hides the logo once it has
	 * faded out; the stop message posted at the end starts the video without waiting for the
	 * animation.
	 */
	public void startAnim()
	{
		final ImageView logoImg = (ImageView)findViewById(R.id.imageView1);
		final Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
		final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		
		logoImg.setImageResource(R.drawable.ic_plusone_medium_off_client);
		logoImg.startAnimation(animationFadeIn);
		
		animationFadeIn.setAnimationListener(new Animation.AnimationListener()
		{
		    @Override
		    public void onAnimationEnd(Animation animation)
		    {
		    	logoImg.startAnimation(animationFadeOut);
		    }
		    
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
		});
		
		animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationEnd(Animation animation)
		    {
		    	logoImg.setVisibility(View.GONE);
		    }
		    
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
		});
		
		mMainHandler.sendEmptyMessage(SEND_THREAD_STOP_MESSAGE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    switch(keyCode)
	    {
	    	// Consuming the back key stops the user from leaving before the video ends.
	    	case KeyEvent.KEYCODE_BACK:
	            return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The handler is created in onCreate on the main thread, so startAnim and stopThread, with its
	 * call to playVideo, run on that thread.
	 */
	private class AnimationMassgeHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			switch (msg.what)
			{
				case SEND_THREAD_INFOMATION:
				{
					startAnim();
					
					break;
				}
				
				case SEND_THREAD_STOP_MESSAGE:
				{
					mCountThread.stopThread();
					
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}
	
	private class CountThread extends Thread
	{
		public CountThread()
		{
			isPlay = true;
		}
		
		/**
		 * Clearing the flag lets CountThread exit after its current sleep; the video then starts
		 * loading.
		 */
		public void stopThread()
		{
			isPlay = false;
			playVideo(LINK);
		}
		
		@Override
		public void run()
		{
			super.run();
			// Posts SEND_THREAD_INFOMATION and then sleeps 5 seconds, repeating while isPlay is
			// set; handling that first message leads straight to stopThread, so normally only one
			// is sent.
			while(isPlay)
			{
				Message msg = mMainHandler.obtainMessage();
				msg.what = SEND_THREAD_INFOMATION;
				msg.arg1 = 1; 
				mMainHandler.sendMessage(msg);
				
				try
				{
					Thread.sleep(5000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
