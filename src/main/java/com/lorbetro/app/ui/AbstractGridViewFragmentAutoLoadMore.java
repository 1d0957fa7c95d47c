/*
 * Base fragment that shows pages of T in a StaggeredGridView. afterViews creates or rebinds the
 * adapter and calls loadFirst, which resets page to index 1, clears the adapter and calls
 * loadData. loadData fetches through the subclass's findData on a background thread, checks the
 * result with bsErrorUtils and appends it on the UI thread through loadDataForUI.
 */
package com.lorbetro.app.ui;

import com.etsy.android.grid.StaggeredGridView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.grid_view)
public abstract class AbstractGridViewFragmentAutoLoadMore<T> extends
		BaseFragment {
	protected final String tag = getClass().getName();
	@ViewById
	public StaggeredGridView staggeredGridView;
	@StringRes(R.string.e_request)
	public String errorMsg;
	public RestRes<PageRes<T>> res = null;
	public Page page = null;
	public AbstractListAdapter<T> adapter;

	@Override
	protected void afterViews() {
		// a recreated view loads its first page once, in loadFirst, not also in load
		page = null;
		// super.afterViews calls load, whose loadData returns at once while page is null.
		super.afterViews();
		if (adapter == null) {
			adapter = getAdapter();
			staggeredGridView.setAdapter(adapter);
		} else
			rebindAdapter();
		loadFirst();
	}

	@IgnoredWhenDetached
	public void loadFirst() {
		if (page == null)
			page = new Page();
		page.pageIndex = 1;
		res = null;
		adapter.getDatas().clear();
		loadData();
	}

	@Override
	protected void load() {
		super.load();
		loadData();
	}

	@IgnoredWhenDetached
	public void loadNextPage() {
		loadData();
	}

	@IgnoredWhenDetached
	@UiThread
	public void loadDataForUI() {
		// res was filled by loadData just before this was posted; an empty page only triggers a
		// redraw.
		boolean isEmpty = res.isEmpty();
		if (!isEmpty)
			adapter.getDatas().addAll(res.getData().datas);
		adapter.notifyDataSetChanged();
	}

	/** 下载新数据 */
	@Background
	@IgnoredWhenDetached
	@Trace
	public void loadData() {
		if (page != null){
		try {
			res = findData(page);
			bsErrorUtils.inspect(res);
			loadDataForUI();
		} catch (Exception e) {
			// Errors on the first page are reported with this fragment, while errors on later
			// pages pass null to handleException.
			if(page.pageIndex==1)
				bsErrorUtils.handleException(this, e);
			else
				bsErrorUtils.handleException(null, e);
		}
		}
	}


	@IgnoredWhenDetached
	@UiThread
	public void rebindAdapter() {
		staggeredGridView.setAdapter(adapter);
	}

	public abstract RestRes<PageRes<T>> findData(Page page);

	public abstract AbstractListAdapter<T> getAdapter();
}
