/*
 * Base for list adapters backed by a List<T>, where the list size and its elements supply the
 * count and the items. Subclasses set up resources in init() and supply getView and getItemId.
 */
package com.lorbetro.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;

    public AbstractListAdapter(Context context, List<T> datas) {
        this.datas = datas;
        this.context = context;
        // init() runs inside this constructor, before any subclass field initializers or
        // constructor body, so it may only use context and datas.
        init();
    }

    protected abstract void init();

    @Override
    public final int getCount() {
        // datas must be non-null, because getCount and getItem read it directly.
        return datas.size();
    }

    @Override
    public final Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public abstract long getItemId(int position);

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final List<T> getDatas() {
        return datas;
    }

    public final void setDatas(List<T> datas) {
        // Replacing the list does not call notifyDataSetChanged, so the caller must do that to
        // redraw.
        this.datas = datas;
    }
}
