// Stand-in for Unity's UnityPlayer: the game engine that hosts this plug-in can't be had here.
// UnitySendMessage logs, under the tag "Unity", the message the game's object would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String pObject, String pMethod, String pArg)
	{
		Log.i("Unity", pObject + "." + pMethod + "(" + pArg + ")");
	}
}
