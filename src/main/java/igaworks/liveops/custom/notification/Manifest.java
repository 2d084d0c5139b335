package igaworks.liveops.custom.notification;

//  This isn't intended to replace your AndroidManifest.xml and is not read by Android
public final class Manifest
{
	public final static class permission
	{
		/**
		 * Holds the C2D_MESSAGE permission name only. Declaring it here grants nothing, because
		 * Android does not read this class.
		 */
		public final static String C2D_MESSAGE = "com.google.android.gcm.demo.app.permission.C2D_MESSAGE";
	}
}
