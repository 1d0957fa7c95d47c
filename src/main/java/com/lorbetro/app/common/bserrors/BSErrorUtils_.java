/*
 * Builds and holds the single BSErrorUtils instance. The first getInstance_ call creates it with
 * the application context, sets app, and then calls init, so the error map is loaded once. The
 * view-change notifier is set to null while the instance is built and restored afterwards.
 */
package com.lorbetro.app.common.bserrors;

import android.content.Context;

import com.lorbetro.app.app.MyApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BSErrorUtils_
    extends BSErrorUtils
{

    private static BSErrorUtils_ instance_;
    private Context context_;

    private BSErrorUtils_(Context context) {
        context_ = context;
    }

    public static BSErrorUtils_ getInstance_(Context context) {
        if ((instance_ == null)) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BSErrorUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        app = MyApplication_.getInstance();
        init();
    }

}
