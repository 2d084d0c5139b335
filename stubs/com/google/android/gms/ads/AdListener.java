// Stand-in for Google Mobile Ads' AdListener (no ad service can be had here): told when an ad
// has loaded.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
