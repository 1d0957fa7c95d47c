/*
 * Generated subclass that wires up MessageBean. init_ reads the host, port, notification manager
 * and application object; showMsg is re-posted to the main thread; and connect runs the parent
 * body on a background executor. Every getInstance_ call builds a fresh instance, and rebind swaps
 * the context and re-runs init_.
 */
package com.lorbetro.app.bsbean;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication_;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageBean_
    extends MessageBean
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private MessageBean_(Context context) {
        context_ = context;
        init_();
    }

    public static MessageBean_ getInstance_(Context context) {
        return new MessageBean_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        host = resources_.getString(R.string.msgHost);
        port = resources_.getInteger(R.integer.msgPort);
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        mNotificationManager = ((NotificationManager) context_.getSystemService("notification"));
        app = MyApplication_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @SuppressLint("InlinedApi")
    public void showMsg(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                // Calls the parent body directly, skipping this override, so it runs once on the
                // main looper.
                MessageBean_.super.showMsg(msg);
            }

        });
    }

    public void connect() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MessageBean_.super.connect();
                } catch (Throwable e) {
                    // connect catches its checked exceptions itself, so anything thrown here is
                    // unchecked and goes to the default uncaught-exception handler, as if it had
                    // escaped the thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
