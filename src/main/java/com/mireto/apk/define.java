/*
 * Shared constants for notification IDs and push settings, plus a static list of key/message pairs
 * that callers build with CreateNotiMsg and prune by key.
 */
package com.mireto.apk;

import java.util.Vector;

public final class define {
	public class NotiMsg
	{
		public String m_pKey = "";
		public String m_pMsg = "";
	};
	
	public static final int ALARM_NOTI_ID = 0;
	public static final int GCM_NOTI_ID = 10;		// PUSH 알림 ID. 이것은 고정
	public static int CURR_GCM_NOTI_ID = GCM_NOTI_ID;
	
	// 백그라운드 알림 전송
	public static String PUSH_SERVER_URL = "http://203.0.113.34:8080/Server/GCMPush";
	public static final String APP_ID = "YOUR_GCM_SENDER_ID";
	public static final String ACTION_START_MYLITLEBABY = "ACTION_START_MYLITLEBABY";
	
	// 노티 정보들
	public static Vector<NotiMsg> ms_tNoti = new Vector<NotiMsg>();
	public static NotiMsg CreateNotiMsg()	{ return (new define()).new NotiMsg(); }
	public static void RemoveNotiMsg(String pKey)
	{
		for(int i = 0; i < ms_tNoti.size(); i++)
		{
			NotiMsg cNoti = ms_tNoti.get(i);
			if(cNoti.m_pKey.compareTo(pKey) != 0) continue;
			// Stepping i back rechecks the entry that shifted into this slot, so every duplicate
			// key is removed.
			ms_tNoti.remove(i); i--;
		}
	}
}
