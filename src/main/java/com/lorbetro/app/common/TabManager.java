/*
 * Switches the fragment shown in one container as bottom tabs are chosen. Tabs are registered by
 * id with addTab. setTabSelection then either hides the previous fragment and shows or lazily
 * creates the new one, or, with hiding turned off, replaces the container with a fresh fragment
 * each time.
 */
package com.lorbetro.app.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

/**
 * 底部tag切换辅助类
 */
public class TabManager {

	/**
	 * Holds the fragment class and arguments for one tab. fragment stays null until it is first
	 * created in hide mode and is reused after that.
	 */
	public static class TabInfo {
		Class<? extends Fragment> clss;
		Bundle args;
		Fragment fragment;

		public TabInfo(Class<? extends Fragment> _class, Bundle _args) {
			clss = _class;
			args = _args;
		}

		public Fragment getFragment() {
			return fragment;
		}

		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		public Bundle getArgs() {
			return args;
		}

		public void setArgs(Bundle args) {
			this.args = args;
		}

	}

    private final FragmentActivity mActivity;
	private final int mContainerId;
	private final SparseArray<TabInfo> tabsInfo = new SparseArray<TabInfo>();
	private TabInfo lastTabInfo;
	private Integer currentId;
	private boolean isHide = true;

	public TabManager(FragmentActivity activity, int containerId) {
		mActivity = activity;
		mContainerId = containerId;
	}

	public void addTab(int id, TabInfo tabInfo) {
		tabsInfo.append(id, tabInfo);
	}

	public void setTabSelection(int id) {
		// 当前项已选中不再执行
		if (currentId == null || currentId != id) {
			if (tabsInfo.get(id) != null) {
				currentId = id;
				TabInfo newTab = tabsInfo.get(id);
				FragmentTransaction ft = mActivity
						.getSupportFragmentManager().beginTransaction();
				if (isHide) {
					if (lastTabInfo != null) {
						ft.hide(lastTabInfo.fragment);
					}
					if (newTab.fragment != null) {
						ft.show(newTab.fragment);
					} else {
						newTab.fragment = Fragment.instantiate(mActivity,
								newTab.clss.getName(), newTab.args);
						// The tab id doubles as the fragment tag.
						ft.add(mContainerId, newTab.fragment, "" + id);
					}
				} else {
					ft.replace(mContainerId, Fragment.instantiate(mActivity,
							newTab.clss.getName(), newTab.args));
				}

				ft.commit();
				lastTabInfo = newTab;
				// 立刻执行Fragment的操作
				mActivity.getSupportFragmentManager().executePendingTransactions();
			}
		}
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

}
