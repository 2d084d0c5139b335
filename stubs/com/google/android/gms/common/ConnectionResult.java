// Stand-in for Google Play services' ConnectionResult: why a connection failed. The stand-in
// sign-in has no screen to resolve a failure with, so a result never has a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int m_iErrorCode;

	public ConnectionResult(int iErrorCode)
	{
		m_iErrorCode = iErrorCode;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	public boolean hasResolution()
	{
		return false;
	}

	public void startResolutionForResult(Activity activity, int iRequestCode) throws IntentSender.SendIntentException
	{
		throw new IntentSender.SendIntentException("no resolution for error " + m_iErrorCode);
	}
}
