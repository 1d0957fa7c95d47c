/*
 * Generated subclass of AppInstall. getInstance_ makes a new instance, and init_ sets app to the
 * application singleton, which isFirstUser needs. rebind changes only context_, not the context
 * the file paths use.
 */
package com.lorbetro.app.common;

import android.content.Context;

import com.lorbetro.app.app.MyApplication_;

public final class AppInstall_
    extends AppInstall
{

    private Context context_;

    private AppInstall_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AppInstall_ getInstance_(Context context) {
        return new AppInstall_(context);
    }

    private void init_() {
        app = MyApplication_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
