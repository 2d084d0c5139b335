// Stand-in for Google Mobile Ads' AdSize: the banner size in dp.
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	final int m_iWidth;
	final int m_iHeight;

	private AdSize(int iWidth, int iHeight)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
	}
}
