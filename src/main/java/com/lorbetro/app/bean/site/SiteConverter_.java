/*
 * Subclass that keeps a Context and is created through getInstance_, which returns a new object on
 * every call; its init step does nothing.
 */
package com.lorbetro.app.bean.site;

import android.content.Context;

public final class SiteConverter_ extends SiteConverter {
    private Context context_;

    private SiteConverter_(Context context) {
        context_ = context;
        init_();
    }

    public static SiteConverter_ getInstance_(Context context) {
        return new SiteConverter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
