/*
 * Supplies AppCommonBean's dependencies and keeps one shared instance bound to the application
 * context rather than to the caller's context.
 */
package com.lorbetro.app.bsbean;

import android.content.Context;

import com.lorbetro.app.api.RestLogin_;
import com.lorbetro.app.api.RestSite_;
import com.lorbetro.app.api.RestUser_;
import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.common.AppInstall_;
import com.lorbetro.app.common.LocationUtils_;
import com.lorbetro.app.common.bserrors.BSErrorUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppCommonBean_
    extends AppCommonBean
{

    private Context context_;

    private AppCommonBean_(Context context_) {
        this.context_ = context_;
    }

    public static AppCommonBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is set aside while the instance is built and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // Only the first caller's context is used; later calls return the same instance
            // whatever context they pass.
            instance_ = new AppCommonBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private static AppCommonBean_ instance_;

    /**
     * Dependencies are assigned before init() runs, because init builds the LocationClient from
     * app.
     */
    private void init_() {
        app = MyApplication_.getInstance();
        appInstall = AppInstall_.getInstance_(context_);
        locationUtils = LocationUtils_.getInstance_(context_);
        bsErrorUtils = BSErrorUtils_.getInstance_(context_);
        restLogin = new RestLogin_(context_);
        restSite = new RestSite_(context_);
        restUser = new RestUser_(context_);
        init();
    }

}
