// Stand-in for Google Mobile Ads' AdRequest: the stand-in ad service serves every request, test
// devices or not.
package com.google.android.gms.ads;

public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public Builder addTestDevice(String pDeviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
