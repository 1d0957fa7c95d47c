/*
 * Started-only service with no behaviour; onBind returns null, refusing binds.
 */
package com.lorbetro.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
