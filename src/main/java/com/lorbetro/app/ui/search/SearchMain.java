/*
 * The search entry screen. Typing schedules a delayed suggestion lookup. An empty box shows saved
 * history, which the user can clear. Submitting saves the keyword to history and opens
 * SearchGoods. The screen can also start the scanner and forward its result to SearchGoods as a
 * scan search, or hand the text to SearchShop.
 */
package com.lorbetro.app.ui.search;

import android.app.SearchManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.search.SearchSuggestionAdapter;
import com.lorbetro.app.api.RestSearch;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.dao.SearchHistoryDAO;
import com.lorbetro.app.model.SearchHistory;
import com.lorbetro.app.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.search_main)
public class SearchMain extends BaseActivity {

	/**
	 * type selects keyword or scan search. orderBy and sid are carried along, and sid 0 means no
	 * shop restriction.
	 */
	public static class Param implements Serializable {
		public static final int TYPE_KEY = 1;
		public static final int TYPE_SCAN = 2;

		public static final String KEY = "SearchMain.Param";

		public int type = TYPE_KEY;
		public String kw;
		public String scanResult;
		public byte orderBy;
		public long sid = 0;
	}

	@Extra(Param.KEY)
	Param param;

	@ViewById
	ListView listview;
	SearchSuggestionAdapter adapter;

	@ViewById
	EditText key;
	@ViewById
	View delLayout;

	@SystemService
	SearchManager searchManager;

	@StringRes(R.string.search_lable_input_hint)
	String search_input_hint;

	@Bean
	SystemUtils systemUtils;

	@RestService
	RestSearch restSearch;
	
	@Override
	protected void afterViews() {
		super.afterViews();
		adapter = new SearchSuggestionAdapter(this, new ArrayList<String>());
		listview.setAdapter(adapter);

		// Called once at start so history or suggestions appear before the user types.
		keyChange();
		
		// When opened as a scan search, the scanner starts straight away.
		if (Param.TYPE_SCAN == param.type) {
			scan();
		}
	}

	@Click
	void search() {
		pressSearch(EditorInfo.IME_ACTION_SEARCH);
	}
	
	@Click
	void searchShop() {
		SearchShop_.intent(this).kw(key.getText().toString()).start();
	}

	@Click
	void scan() {
		Param param = new Param();
		// TYPE_SCAN doubles as the request code that scanResult listens for.
		uiHelper.MipcaActivityCapture(this, param, Param.TYPE_SCAN);
	}

	@OnActivityResult(Param.TYPE_SCAN)
	void scanResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The scanner returns a Param in its result extras, and its type is forced to
			// TYPE_SCAN before results open.
			Param param = (Param) data.getSerializableExtra(Param.KEY);
			param.type = Param.TYPE_SCAN;
			uiHelper.SearchGoods(this, param, null);
		}
	}

	/**
	 * Debounce flag: the first text change schedules one delayed load, and later changes are
	 * ignored until that load runs. For example, typing "a" and then "ab" 300 ms later gives a
	 * single lookup for "ab" about one second after the first change.
	 */
	boolean isLoadSuggest = false;

	@TextChange(R.id.key)
	void keyChange() {
		if (isLoadSuggest != true) {
			delayLoadSuggest();
			isLoadSuggest = true;
		}
	}

	@UiThread(delay = 1000)
	void delayLoadSuggest() {
		// The text is read when the delay ends, not when the change happened.
		String kw = key.getText().toString();
		if (StringUtils.isNotBlank(kw)) {
			loadSuggest(kw);
		} else {
			loadHistory();
		}
		// Cleared afterwards so the next change can schedule a new load.
		isLoadSuggest = false;
	}

	@ItemClick(R.id.listview)
	void onClickListview(String value) {
		if (StringUtils.isNotBlank(value)) {
			key.setText(value);
			// Moves the cursor to the end of the chosen text before searching.
			key.setSelection(key.getText().toString().length());
			pressSearch(EditorInfo.IME_ACTION_SEARCH);
		}
	}

	@EditorAction(R.id.key)
	void pressSearch(int actionId) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			addSearchHis(key.getText().toString());

			// The incoming param is reused, so its sid and orderBy carry over into the goods
			// search.
			param.kw = key.getText().toString();
			param.type = Param.TYPE_KEY;
			uiHelper.SearchGoods(this, param, null);
		}
	}

	@UiThread
	void loadSuggestUI(List<String> list) {
		if (adapter != null) {
			adapter.getDatas().clear();
			if (list != null && list.size() > 0) {
				adapter.getDatas().addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
		// The clear-history control is hidden while suggestions are listed.
		delLayout.setVisibility(View.GONE);
	}

	@Background
	void loadSuggest(String keyword) {
		try {
			RestRes<List<String>> res = restSearch.suggest(keyword);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				loadSuggestUI(res.getData());
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@UiThread
	void loadHistoryUI() {
		if (adapter != null) {
			adapter.getDatas().clear();
			// Reads the field into a local variable, because background methods can set it to null
			// at any moment.
			List<SearchHistory> hist = this.hist;
			if (hist != null) {
				for (SearchHistory his : hist) {
					adapter.getDatas().add(his.getKw());
				}
			}
			adapter.notifyDataSetChanged();

			if (adapter.getDatas().isEmpty()) {
				delLayout.setVisibility(View.GONE);
			} else {
				delLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	List<SearchHistory> hist;

	@Background
	void loadHistory() {
		// History is read from the database only when the cache is null. Saving or clearing sets
		// it to null to force a reload.
		if (hist == null) {
			hist = SearchHistoryDAO.get().find();
		}
		loadHistoryUI();
	}

	/**
	 * 保存搜索记录
	 * 
	 * @param key
	 */
	@Background
	public void addSearchHis(String key) {
		try {
			if (StringUtils.isNotBlank(key)) {
				String firstPinYin = systemUtils.getFirstPinYin(key);
				String fullPinYin = systemUtils.getFullPinYin(key);
				SearchHistoryDAO.get().save(firstPinYin, fullPinYin, key);
				// The cache is dropped so the reload includes the keyword just saved.
				hist = null;
				loadHistory();
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
		}
	}

	/**
	 * 删除所有记录
	 */
	@Background
	@Click(R.id.clear_history)
	void delAllHist() {
		try {
			SearchHistoryDAO.get().delAll();
			hist = null;
			loadHistory();
		} catch (Exception e) {
			Log.e(tag, e.getMessage(), e);
		}
	}
}
