/*
 * Exposes a single permission name string as a compile-time constant.
 */
package com.mireto.apk.resources;

public final class Manifest {
	// Manifest 네임스페이스로 참조됨.
	public static final class permission {
		public static final String C2D_MESSAGE = "com.google.android.gcm.demo.app.permission.C2D_MESSAGE";
	}
}
