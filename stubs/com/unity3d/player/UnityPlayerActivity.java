// Stand-in for Unity's UnityPlayerActivity: the game's screen, a plain Activity here. It is the
// manifest's launcher and the screen that the plug-in's notifications open.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
