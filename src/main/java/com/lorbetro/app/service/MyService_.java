/*
 * Generated subclass that fills MyService's injected application and bean fields in onCreate and
 * runs fristStart on BackgroundExecutor.
 */
package com.lorbetro.app.service;

import android.content.Context;

import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.bsbean.APPBean_;
import com.lorbetro.app.bsbean.MessageBean_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MyService_ extends MyService {


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    private void init_() {
        // Injection runs before super.onCreate, so appBean and message are set by the time
        // onStartCommand uses them.
        app = MyApplication_.getInstance();
        appBean = APPBean_.getInstance_(this);
        message = MessageBean_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    @Override
    public void fristStart() {
        // Queues the base fristStart with no delay so onStartCommand returns at once; failures
        // reach the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyService_.super.fristStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MyService_.class);
        }

    }

}
