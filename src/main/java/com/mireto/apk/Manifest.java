/*
 * Holds the GCM C2D_MESSAGE permission name as a string constant.
 */
package com.mireto.apk;

final public class Manifest
{
    final public static class permission
    {
        public static final String C2D_MESSAGE = "com.google.android.gcm.demo.app.permission.C2D_MESSAGE";
    }
}
