/*
 * Lists the user's sites from the server and lets the user add, edit or delete a site or pick a
 * default; a header row shows the current site. loadDate fetches in the background, converts the
 * VOs with SiteConverter and hands the list to freshUI, which recolours the header and refills or
 * creates the adapter. Every successful server change clears the shared bean's sites, reloads and
 * sets RESULT_OK. The add and edit screens trigger a reload when they return RESULT_OK. While the
 * adapter status is "edit", row taps and the header do nothing.
 */
package com.lorbetro.app.ui.site;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.site.SiteListAdapter;
import com.lorbetro.app.api.RestSite;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.site.SiteConverter;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.NoScrollListView;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.site_list)
@OptionsMenu(R.menu.menu_site_list)
public class SiteList extends BaseActivity {

	/**
	 * Created by the first freshUI and reused afterwards. Its status string, "edit" or "read",
	 * also decides whether the tap handlers act.
	 */
	SiteListAdapter adapter;
	@ViewById
	NoScrollListView listView;
	@ViewById
	TextView address;
	@ViewById
	Button completeEdit;
	@RestService
	RestSite restSite;
	@Bean
	SiteConverter siteUtil;
	/**
	 * Maximum number of sites. menuAdd refuses to open the add screen when the loaded list has
	 * exactly this many.
	 */
	@IntegerRes(R.integer.site_max)
	int addressSize;
	@StringRes(R.string.site_lable_locate)
	String siteLocation;
	/**
	 * Header text colour used when no site in the list is flagged as default.
	 */
	@ColorRes(R.color.orange)
	int textColro;
	@ColorRes(R.color.default_text_color)
	int defaultColor;
	/**
	 * Last list from loadDate. It stays null until the first load succeeds.
	 */
	List<Site> list;

	/**
	 * Request codes that route results to addForResult and editForResult.
	 */
	final int CODE_ADD = 0;
	final int CODE_EDIT = 1;

	@Override
	protected void afterViews() {
		super.afterViews();
		// Loading and the current-site lookup both run in the background, so the placeholder label
		// set next shows until the lookup posts a site.
		this.loadDate();
		address.setText(siteLocation);
		loadCurrentSite();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap makes that site the default, unless the list is in edit mode.
				Site site = (Site) adapter.getItem(position);
				if (site != null) {
					setDefalut(site);
				}
			}
		});
	}

	@OptionsItem
	void menuAdd() {
		// Before the first load, list is null, and the add screen opens without the limit check.
		if (list != null && list.size() == addressSize) {
			// The limit is passed as the format argument of the message.
			ToastUtils.toastMessage(R.string.e_site_add, (Object) addressSize);
		} else {
			Intent intent = new Intent(this, SiteAdd_.class);
			startActivityForResult(intent, CODE_ADD);
		}
	}

	@OptionsItem
	void menuEdit() {
		// Before the first load there is no adapter, so edit mode cannot be entered.
		if (adapter != null) {
			adapter.setStatus("edit");
			listView.notifyDataSetChanged();
			completeEdit.setVisibility(View.VISIBLE);
		}
	}

	@Click
	void completeEdit() {
		if (adapter != null) {
			adapter.setStatus("read");
			listView.notifyDataSetChanged();
			completeEdit.setVisibility(View.GONE);
		}
	}

	@UiThread
	void loadCurrentSiteForUI(Site site) {
		if (site != null) {
			address.setText(site.getSimpleDesc());
		}
	}

	@Background
	void loadCurrentSite() {
		try {
			Site site = appCommonBean.getCurrentSite();
			loadCurrentSiteForUI(site);
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@OnActivityResult(CODE_ADD)
	void addForResult(int resultCode) {
		if (RESULT_OK == resultCode) {
			loadDate();
		}
	}

	public void del(final Long id) {
		// Asks for confirmation first, and only the confirming button runs doDel.
		uiHelper.bulidAlertForConfirm(this, R.string.site_lable_dialog_del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				doDel(id);
			}
		});
	}

	public void edit(Site mySite) {
		Intent intent = new Intent(this, SiteEdit_.class);
		intent.putExtra("site", mySite);
		startActivityForResult(intent, CODE_EDIT);
	}

	@OnActivityResult(CODE_EDIT)
	void editForResult(int resultCode) {
		if (RESULT_OK == resultCode) {
			loadDate();
		}
	}

	@Background
	@Click
	void currentSite() {
		// Ignored in edit mode. This sends -1 instead of a site id and otherwise follows the same
		// steps as setDefalut.
		if (adapter == null || !adapter.getStatus().equals("edit")) {
			try {
				RestRes<Object> res = restSite.setDefault(-1L);
				bsErrorUtils.inspect(res);
				if (res.success()) {
					appCommonBean.clearSites();
					// loadDate is itself @Background, so this queues a fresh fetch rather than
					// running it inline.
					loadDate();
					setResult(RESULT_OK);
				}
			} catch (Exception e) {
				bsErrorUtils.handleException(null, e);
			}
		}
	}

	@Background
	void setDefalut(Site site) {
		if (adapter == null || !adapter.getStatus().equals("edit")) {
			try {
				RestRes<Object> res = restSite.setDefault(site.siteId);
				bsErrorUtils.inspect(res);
				if (res.success()) {
					appCommonBean.clearSites();
					loadDate();
					setResult(RESULT_OK);
				}
			} catch (Exception e) {
				bsErrorUtils.handleException(null, e);
			}
		}
	}

	@UiThread
	void freshUI() {
		boolean hasDefaultSite = false;
		// Any site with isDefault equal to 1 counts. Flags 0, 1, 0 give defaultColor, and flags 0,
		// 0, 0 give textColro.
		for (Site site : list) {
			if (site.isDefault == 1) {
				hasDefaultSite = true;
			}
		}
		if (!hasDefaultSite) {
			address.setTextColor(textColro);
		} else {
			address.setTextColor(defaultColor);
		}
		if (adapter != null) {
			// The existing adapter's data is emptied and refilled with the new list, then the view
			// is told to redraw.
			adapter.getDatas().clear();
			adapter.getDatas().addAll(list);
			listView.notifyDataSetChanged();
		} else {
			adapter = new SiteListAdapter(this, list);
			listView.setAdapter(adapter);
		}
	}

	@Background
	void loadDate() {
		try {
			RestRes<List<SiteVO>> res = restSite.find();
			bsErrorUtils.inspect(res);
			if (res.success()) {
				// list is written here on a background thread and read by freshUI on the UI
				// thread.
				list = siteUtil.convert(res.getData());
				freshUI();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@Background
	public void doDel(long id) {
		try {
			RestRes<Object> res = restSite.del(id);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				appCommonBean.clearSites();
				loadDate();
				setResult(RESULT_OK);
				ToastUtils.toastMessage("删除成功");
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
}
