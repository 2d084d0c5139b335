// Stand-in for Vungle's EventListener (no ad service can be had here): what VunglePub tells of an ad.
package com.vungle.publisher;

public interface EventListener
{
	void onAdEnd(boolean wasCalledProgramatically);
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdStart();
	void onAdUnavailable(String reason);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
