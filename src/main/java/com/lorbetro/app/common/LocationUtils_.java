/*
 * Subclass that builds a new LocationUtils on every getInstance_ call and keeps the given Context;
 * init_ and rebind only swap that Context, since nothing is injected.
 */
package com.lorbetro.app.common;

import android.content.Context;

public final class LocationUtils_
    extends LocationUtils
{

    private Context context_;

    private LocationUtils_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationUtils_ getInstance_(Context context) {
        return new LocationUtils_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
