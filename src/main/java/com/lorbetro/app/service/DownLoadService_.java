/*
 * AndroidAnnotations subclass of DownLoadService that injects the NotificationManager in onCreate
 * and moves the @Background methods onto BackgroundExecutor.
 */
package com.lorbetro.app.service;

import android.app.NotificationManager;
import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownLoadService_ extends DownLoadService {


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        // Set before super.onCreate, so the field is ready before onStartCommand uses it.
        notificationManager = ((NotificationManager) getSystemService("notification"));
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    @Override
    public void downloadFile(final String downloadUrl) {
        // Queues the base downloadFile with no delay, so onStartCommand returns while the download
        // runs on another thread; any Throwable goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    DownLoadService_.super.downloadFile(downloadUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void delayFreshNotificationUI() {
        // Runs the base method after a 2000 ms delay, which gives the two-second notification
        // refresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000, "") {
            @Override
            public void execute() {
                try {
                    DownLoadService_.super.delayFreshNotificationUI();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownLoadService_.class);
        }

    }

}
