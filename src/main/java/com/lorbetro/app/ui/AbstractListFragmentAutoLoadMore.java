/*
 * Base fragment that shows pages of T in an AutoLoadListView with pull-to-refresh. Pull-to-refresh
 * and afterViews call loadFirstPage, and the list's load-next callback calls onLoadNext; both
 * reach loadData, which fetches through findData on a background thread. loadData then hands the
 * result to loadDataForUI on the UI thread, which sets the footer state, appends the rows and
 * advances page.pageIndex for the next call.
 */
package com.lorbetro.app.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.ui.custom.AutoLoadListView;
import com.lorbetro.app.ui.custom.LoadingFooter;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.listview_loadmore)
public abstract class AbstractListFragmentAutoLoadMore<T> extends
		BaseFragment implements AutoLoadListView.OnLoadNextListener {
	protected final String tag = getClass().getName();
	@ViewById
	public AutoLoadListView listView;
	public AbstractListAdapter<T> adapter;
	@ViewById
	public SwipeRefreshLayout swipeRefreshLayout;

	public RestRes<PageRes<T>> res = null;
	public Page page;
	public View loadingFooterView;

	@Override
	protected void afterViews() {
		super.afterViews();
		// Listeners and footer are wired only the first time; a recreated view keeps the same
		// adapter and just rebinds it.
		if (adapter == null) {
			swipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							loadFirstPage();
						}
					});
			swipeRefreshLayout.setColorSchemeColors(getResources()
					.getIntArray(R.array.google_colors));
			adapter = getAdapter();
			listView.setAdapter(adapter);
			listView.setOnLoadNextListener(this);
			loadingFooterView = listView.getLoadingFooter();
		} else
			rebindAdapter();
		loadFirstPage();

	}

	@Override
	@IgnoredWhenDetached
	public void onLoadNext() {
		loadData(page, false);
	}

	@IgnoredWhenDetached
	public void loadFirstPage() {
		if (page == null)
			page = new Page();
		page.pageIndex = 1;
		res = null;
		loadData(page, true);
	}

	@IgnoredWhenDetached
	@UiThread
	public void loadDataForUI(boolean isFirst) {
		swipeRefreshLayout.setRefreshing(false);
		// A null res means findData threw; an unsuccessful response shows the same error footer
		// and leaves the rows as they were.
		if (res == null || !res.success())
			listView.setState(LoadingFooter.State.Error);
		else {
			boolean isEmpty = res.isEmpty();
			boolean hasMore = res.hasMore();
			// Clearing waits for a successful first page, so a failed refresh keeps the old rows
			// on screen.
			if (isFirst)
				adapter.getDatas().clear();
			if (isEmpty)
				listView.setState(LoadingFooter.State.Empty);
			else {
				adapter.getDatas().addAll(res.getData().datas);
				if (hasMore) {
					PageRes pr = res.getData();
					// The next request asks for the page after the one returned, e.g. pageIndex 2
					// of pageCount 5 sets page.pageIndex to 3 and the footer tag to ["3", "5"].
					page.pageIndex = pr.pageIndex + 1;
					loadingFooterView.setTag(new String[] {
							page.pageIndex + "", pr.pageCount + "" });
					listView.setState(LoadingFooter.State.Idle);
				} else
					listView.setState(LoadingFooter.State.TheEnd);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/** 下载新数据 */
	@Background
	@IgnoredWhenDetached
	@Trace
	public void loadData(Page page, boolean isFirst) {
		if (page != null) {
			try {
				// 请求失败时不保留上一页的结果
				res = null;
				res = findData(page);
				bsErrorUtils.inspect(res);
			} catch (Exception e) {
				Log.d(e.getMessage(), "", e);
			}
			// Runs even after an exception, so the refresh spinner stops and the footer shows
			// Error.
			loadDataForUI(isFirst);
		}
	}

	@IgnoredWhenDetached
	@UiThread
	public void rebindAdapter() {
		listView.setAdapter(adapter);
	}

	public abstract RestRes<PageRes<T>> findData(Page page);

	public abstract AbstractListAdapter<T> getAdapter();
}
