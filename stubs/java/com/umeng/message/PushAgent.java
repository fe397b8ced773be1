// Stand-in for the Umeng push SDK's PushAgent: the push service can't be reached here.
// It keeps the click handler the app registers, so that the push side (a test) can hand it a message.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance = null;

	private UmengNotificationClickHandler notificationClickHandler = null;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) instance = new PushAgent();
		return instance;
	}

	/**
	 * Empty here; the Umeng SDK registers the device for push.
	 */
	public void enable() {
	}

	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
