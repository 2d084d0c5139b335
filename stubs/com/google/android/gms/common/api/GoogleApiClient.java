// Stand-in for Google Play services' GoogleApiClient (no sign-in service can be had here).
// connect() completes later on the main looper: a client built with an account name connects and
// tells its callbacks onConnected; one built without is told onConnectionFailed(SIGN_IN_REQUIRED).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle pData);
		void onConnectionSuspended(int iCause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	private final String m_pAccountName;
	private final List<ConnectionCallbacks> m_tCallbacks;
	private final List<OnConnectionFailedListener> m_tFailedListeners;
	private final Handler m_pHandler = new Handler(Looper.getMainLooper());
	private boolean m_bConnected = false;
	private boolean m_bConnecting = false;

	private GoogleApiClient(Builder pBuilder)
	{
		m_pAccountName = pBuilder.m_pAccountName;
		m_tCallbacks = pBuilder.m_tCallbacks;
		m_tFailedListeners = pBuilder.m_tFailedListeners;
	}

	public void connect()
	{
		if(m_bConnected || m_bConnecting) return;
		m_bConnecting = true;
		m_pHandler.post(new Runnable()
		{
			public void run()
			{
				if(!m_bConnecting) return;
				m_bConnecting = false;
				if(m_pAccountName != null)
				{
					m_bConnected = true;
					for(ConnectionCallbacks pCallbacks : m_tCallbacks) pCallbacks.onConnected(null);
				}
				else
				{
					ConnectionResult pResult = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
					for(OnConnectionFailedListener pListener : m_tFailedListeners) pListener.onConnectionFailed(pResult);
				}
			}
		});
	}

	public void reconnect()
	{
		disconnect();
		connect();
	}

	public void disconnect()
	{
		m_bConnected = false;
		m_bConnecting = false;
	}

	public boolean isConnected()
	{
		return m_bConnected;
	}

	public boolean isConnecting()
	{
		return m_bConnecting;
	}

	/** The stand-in's own: the signed-in account, which Plus.AccountApi reads. */
	public String getConnectedAccountName()
	{
		return m_bConnected ? m_pAccountName : null;
	}

	public static final class Builder
	{
		private String m_pAccountName = null;
		private final List<ConnectionCallbacks> m_tCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> m_tFailedListeners = new ArrayList<OnConnectionFailedListener>();

		/**
		 * The context is ignored in this stub, unlike the library's Builder, which keeps it to
		 * reach Google Play services.
		 */
		public Builder(Context context)
		{
		}

		/**
		 * The API name is ignored in this stub, unlike the library, where addApi adds an API the
		 * client then connects to.
		 */
		public Builder addApi(String pApi)
		{
			return this;
		}

		/**
		 * The scope is dropped in this stub, unlike the library, which asks for it at sign-in.
		 */
		public Builder addScope(String pScope)
		{
			return this;
		}

		public Builder setAccountName(String pAccountName)
		{
			m_pAccountName = pAccountName;
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks pCallbacks)
		{
			m_tCallbacks.add(pCallbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener pListener)
		{
			m_tFailedListeners.add(pListener);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
