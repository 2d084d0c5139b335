// Stand-in for Google Play services' Plus (no sign-in service can be had here): the API and
// scope names that GoogleApiClient.Builder takes, the signed-in account, and no profile.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus
{
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final class AccountApi
	{
		public static String getAccountName(GoogleApiClient pClient)
		{
			return pClient.getConnectedAccountName();
		}
	}

	public static final class PeopleApi
	{
		/** The stand-in has no profile service: no person, as when the profile can't be read. */
		public static Person getCurrentPerson(GoogleApiClient pClient)
		{
			return null;
		}
	}
}
