package com.mireto.apk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface in activity_dialog that MovieDialog plays its video on.
 */
public class VodPlayerSurfaceView extends SurfaceView
{
	public VodPlayerSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
