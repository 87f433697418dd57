/*
 * Holds the notification manager that killNotif uses to clear the download notification, plus a
 * static flag other screens read. Nothing can bind to the service, since onBind returns null.
 */
package com.fensavo.TravelSicilyAppFree;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The download service the table of contents stops. killService asks screens without extras to
 * stop it on resume; killNotif clears its notification.
 */
public class DownloadService extends Service {

	static boolean killService = false;

	static final int NOTIFICATION_ID = 1;

	/**
	 * Set only in onCreate, so killNotif does nothing until the service has been created in this
	 * process.
	 */
	private static NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	static void killNotif() {
		if (notificationManager != null)
			notificationManager.cancel(NOTIFICATION_ID);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
