/*
 * Manages one GoogleApiClient for Plus sign-in and reports each connection result to Unity by
 * sending OnConnectToPlayService with "success" or "fail" to the "Main Camera" object. Init must
 * run first: it builds the client once, using the device's first Google account as the account
 * name, and keeps the Activity that is later needed for resolutions. Connect, Disconnect and
 * Delete do nothing until the client exists. Results arrive through onConnected and
 * onConnectionFailed, and onConnected saves the account name that GetAccount returns.
 */
package com.welretec;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.unity3d.player.UnityPlayer;

public class PlayService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private final String LOG_KEY			= "PlayService";
	private GoogleApiClient m_pGoogleApiClient	= null;
	/**
	 * The worker thread started in onConnectionFailed clears this flag, and later callbacks read
	 * it. Being volatile makes the cleared value visible across those threads.
	 */
	private volatile boolean mResolvingError	= false;
	private Activity m_pContainer			= null;
	private String m_pAccount				= "";

////////////////////////////////////////////////////////////////////////

	public void Init( Activity pContainer )
	{
		Log.d( LOG_KEY, "Init()" );
		
		// Later calls keep the first client and container, so a different Activity passed
		// afterwards is ignored.
		if( m_pGoogleApiClient == null )
		{
			GoogleApiClient.Builder pBuilder = new GoogleApiClient.Builder(pContainer);
			pBuilder.addApi(Plus.API);
			pBuilder.addScope(Plus.SCOPE_PLUS_LOGIN);
			
			// getEmail gives null when there is no account of type "com.google". That value is
			// passed to setAccountName unchanged.
			String pEMail = getEmail(pContainer);
			Log.d( LOG_KEY, "Email-"+pEMail );
			
			pBuilder.setAccountName(pEMail);
			pBuilder.addConnectionCallbacks(this);
			pBuilder.addOnConnectionFailedListener(this);
			m_pGoogleApiClient	= pBuilder.build();			
			m_pContainer		= pContainer;
		}
	}
	
	public boolean IsInit( Activity pContainer )
	{
		// Returns true once Init has built the client, even if it has never connected. The
		// argument is not used.
		return ( m_pGoogleApiClient == null ? false : true );
	}
	
	public void Delete( Activity pContainer )
	{
		PrintLog( "Delete()" );
		
		if( m_pGoogleApiClient != null )
		{
			if( m_pGoogleApiClient.isConnected() == true )
			{
				PrintLog("m_pGoogleApiClient.disconnect()");
				m_pGoogleApiClient.disconnect();				
			}
		}
	}
	
	public void Connect( final Activity pContainer )
	{
		Log.d( LOG_KEY, "Connect()" );
		
		if( m_pGoogleApiClient != null )
		{
			pContainer.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					// An idle client is started with connect. A client that is already connected
					// or connecting is restarted with reconnect instead.
					if( m_pGoogleApiClient.isConnected() == false &&
						m_pGoogleApiClient.isConnecting() == false )
					{
						m_pGoogleApiClient.connect();
					}
					else
					{
						Log.d( LOG_KEY, "if(m_pGoogleApiClient.isConnected() || m_pGoogleApiClient.isConnecting())");

						m_pGoogleApiClient.reconnect();
					}
				}}
			);
		}
	}
	
	public boolean IsConnected( Activity pContainer )
	{
		return ( m_pGoogleApiClient == null ? false : m_pGoogleApiClient.isConnected() );
	}

	public void Disconnect( Activity pContainer )
	{
		Log.d( LOG_KEY, "Disconnect()" );
		
		if( m_pGoogleApiClient != null )
		{
			if( m_pGoogleApiClient.isConnected() == true )
			{
				m_pGoogleApiClient.disconnect();
			}
		}
	}
	
	private String getEmail(Context context)
    {
		AccountManager accountManager = AccountManager.get(context); 
		Account account = getAccount(accountManager);

		if (account == null) 
		{
			return null;
		} 
		else 
		{
			return account.name;
		}
    }

    private Account getAccount(AccountManager accountManager)
    {
    	// Only the first Google account is used. When the device has several, the order
    	// AccountManager returns decides which one.
    	Account[] accounts = accountManager.getAccountsByType("com.google");
    	Account account;
    
    	if (accounts.length > 0)
    	{
    		account = accounts[0];
    	} 
    	else 
    	{
    		account = null;
    	}
    
    	return account;
    }

	private void PrintLog( String pMsg )
	{
		Log.d(LOG_KEY, pMsg);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d( LOG_KEY, "onConnectionFailed()" );
		Log.d( LOG_KEY, "error code- "+result.getErrorCode() );
		
		// A failure that comes while a resolution is under way is only logged. The flag is cleared
		// once that resolution has been reported to Unity.
		if( mResolvingError == false )
		{
        	if( result.hasResolution() == true )
        	{
        		mResolvingError = true;
        		final ConnectionResult pResult = result;
        		// The waits below run on a thread of their own, so the UI thread is not held.
        		new Thread( new Runnable() {
    				public void run()
    				{
						try
						{
							// Starts the resolution activity with request code 1001 rather than
							// waiting for its result. It waits a fixed 10 s, retries connect, then
							// after another 5 s reports success or fail from the connection state
							// at that moment.
							pResult.startResolutionForResult( m_pContainer, 1001 );
							Thread.sleep(10000);							
							m_pGoogleApiClient.connect();
							PrintLog("Re Connect()");
							
							Thread.sleep(5000);							
							if( m_pGoogleApiClient.isConnected() == true )
								UnityPlayer.UnitySendMessage("Main Camera", "OnConnectToPlayService", "success");
							else
								UnityPlayer.UnitySendMessage("Main Camera", "OnConnectToPlayService", "fail");								
						}
						catch (IntentSender.SendIntentException e)
						{
							e.printStackTrace();
							UnityPlayer.UnitySendMessage("Main Camera", "OnConnectToPlayService", "fail");
						} catch (InterruptedException e) {
							// An interrupt skips the Unity report completely, but the flag is
							// still cleared below.
							e.printStackTrace();
						}
						mResolvingError = false;
    				} }
        		).start();
        	}
        	else
        	{
        		// An error with no resolution is reported as fail at once.
        		UnityPlayer.UnitySendMessage("Main Camera", "OnConnectToPlayService", "fail");
        	}
		}
	}

	
	@Override
	public void onConnected(Bundle pData)
	{
		Log.d( LOG_KEY, "onConnected()" );
		
		String pAccount = Plus.AccountApi.getAccountName(m_pGoogleApiClient);
		Log.d( LOG_KEY, "Account-"+pAccount );		
		
		Person pPerson = Plus.PeopleApi.getCurrentPerson(m_pGoogleApiClient);
		if( pPerson != null )
		{
			Log.d( LOG_KEY, "Nick Name-"+pPerson.getNickname() );
			Log.d( LOG_KEY, "Name-"+pPerson.getName() );
			Log.d( LOG_KEY, "Display Name-"+pPerson.getDisplayName() );			
			Log.d( LOG_KEY, "Location-"+pPerson.getCurrentLocation() );
			Log.d( LOG_KEY, "Language-"+pPerson.getLanguage() );
		}
		
		// Saved for GetAccount. Before the first successful connection, GetAccount returns an
		// empty string.
		m_pAccount = pAccount;
		UnityPlayer.UnitySendMessage("Main Camera", "OnConnectToPlayService", "success");
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.d( LOG_KEY, "onConnectionSuspended()" );
	}
	
	public String GetAccount( Activity pContainer )
	{
		return m_pAccount;
	}
	
	public String GetCurrentEmail( Activity pContainer )
	{
		// Queries AccountManager on every call, so the result can differ from the name the client
		// was built with if the accounts change after Init.
		return getEmail( pContainer );
	}
}
