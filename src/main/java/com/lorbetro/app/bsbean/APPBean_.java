/*
 * Subclass of APPBean that wires its dependencies and moves each call onto the right thread. init_
 * fills app, appInstall, restApp and the activity from the stored Context; the UI methods post the
 * parent method to a main-looper Handler, and checkVersion and reportChannel run the parent method
 * on BackgroundExecutor.
 */
package com.lorbetro.app.bsbean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorbetro.app.api.RestApp_;
import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.common.AppInstall_;

import org.androidannotations.api.BackgroundExecutor;

public final class APPBean_ extends APPBean {
    /**
     * Bound to the main looper, so posted calls run on the UI thread even when this bean was
     * created on another thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private APPBean_(Context context) {
        context_ = context;
        init_();
    }

    public static APPBean_ getInstance_(Context context) {
        return new APPBean_(context);
    }

    private void init_() {
        app = MyApplication_.getInstance();
        appInstall = AppInstall_.getInstance_(context_);
        restApp = new RestApp_(context_);
        // Only an Activity context fills activity; otherwise a warning is logged and activity
        // keeps its previous value, which is null for a new instance.
        if (context_ instanceof Activity) {
            activity = (Activity) context_;
        } else {
            Log.w("APPBean_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
    }

    /**
     * Re-runs init_ so all injected fields follow the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    public void startDown() {
        {
            // Always posts, even from the main thread, so the parent method runs after the current
            // message and this call returns at once.
            handler_.post(new Runnable() {
                public void run() {
                    APPBean_.super.startDown();
                }
            });
            return;
        }
    }

    public void buildUpdate(final Context context, final Intent intent) {
        {
            handler_.post(new Runnable() {
                public void run() {
                    APPBean_.super.buildUpdate(context, intent);
                }
            });
            return;
        }
    }

    public void reCheckVersion() {
        {
            handler_.post(new Runnable() {
                public void run() {
                    APPBean_.super.reCheckVersion();
                }
            });
            return;
        }
    }

    public void checkVersion() {
        // The 5000 ms delay matches the parent's annotation; any Throwable is passed to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 5000, "") {
            public void execute() {
                try {
                    APPBean_.super.checkVersion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void reportChannel() {
        // Zero delay, so the report starts as soon as the executor runs it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    APPBean_.super.reportChannel();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
