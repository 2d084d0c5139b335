// Stand-in for Google Play services' Person: the profile fields that PlayService logs.
package com.google.android.gms.plus.model.people;

public interface Person
{
	String getNickname();
	String getName();
	String getDisplayName();
	String getCurrentLocation();
	String getLanguage();
}
