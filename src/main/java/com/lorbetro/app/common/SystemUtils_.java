/*
 * Subclass that builds a new SystemUtils on every getInstance_ call and fills its app field from
 * MyApplication_.getInstance(); rebind stores the new Context and repeats that assignment.
 */
package com.lorbetro.app.common;

import android.content.Context;

import com.lorbetro.app.app.MyApplication_;

public final class SystemUtils_
    extends SystemUtils
{

    private Context context_;

    private SystemUtils_(Context context) {
        context_ = context;
        init_();
    }

    public static SystemUtils_ getInstance_(Context context) {
        return new SystemUtils_(context);
    }

    private void init_() {
        app = MyApplication_.getInstance();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
