/*
 * Started service that checks for an app update on every start and, on the first start of this
 * instance only, gives MessageBean the service, connects it, and in the background reports the
 * channel and checks the version again.
 */
package com.lorbetro.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bsbean.APPBean;
import com.lorbetro.app.bsbean.MessageBean;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class MyService extends Service {
	private static final String tag = MyService.class.getSimpleName();
	@App
	MyApplication app;
	@Bean
	APPBean appBean;
	@Bean
	MessageBean message;
	/**
	 * Per-instance flag, so a recreated service runs the first-start setup again.
	 */
	private boolean init = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appBean.checkVersion();
		if (!init) {
			message.setService(this);
			message.connect();
			fristStart();
			init = true;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Background
	public void fristStart() {
		appBean.reportChannel();
		appBean.checkVersion();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
