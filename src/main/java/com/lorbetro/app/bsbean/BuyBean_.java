/*
 * Wires BuyBean's fields for a given context, creating a new instance on each getInstance_ call,
 * and moves dismissDialog onto the main thread.
 */
package com.lorbetro.app.bsbean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.ui.UIHelper_;

public final class BuyBean_
    extends BuyBean
{

    private Context context_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private BuyBean_(Context context) {
        context_ = context;
        init_();
    }

    public static BuyBean_ getInstance_(Context context) {
        return new BuyBean_(context);
    }

    private void init_() {
        app = MyApplication_.getInstance();
        uiHelper = UIHelper_.getInstance_(context_);
        // activity is only set from an Activity context; any other context leaves it null and only
        // logs a warning.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("BuyBean_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
    }

    /**
     * Switches the bean to a new context and reassigns all its dependencies.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void dismissDialog() {
        // Posting lets dismissDialog be called from any thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                BuyBean_.super.dismissDialog();
            }
        });
    }

}
