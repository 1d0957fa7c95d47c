/*
 * Drives the search screen end to end: typing a keyword for suggestions, running a goods or shop
 * search, and checking what the search history keeps. Each test builds the screen through open()
 * and then waits on shown texts through Host instead of asserting at once, because suggestions,
 * results and history saves arrive asynchronously. History is read back both from the screen and
 * from SearchHistoryDAO, so clearing it on screen can be checked against the store.
 */
package com.lorbetro.app.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.dao.SearchHistoryDAO;
import com.lorbetro.app.ui.custom.MySpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

	/**
	 * Host is started before the activity is built, and the intent carries a SearchMain.Param with
	 * its fields left at their defaults under the Param's KEY extra.
	 */
	private static SearchMain_ open() {
		Host.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMain_.class).putExtra(SearchMain.Param.KEY, new SearchMain.Param());
		return Host.setup(Robolectric.buildActivity(SearchMain_.class, intent));
	}

	@Test
	public void keywordSuggestsSearchesSortsAndKeepsHistoryUntilCleared() {
		SearchMain_ search = open();
		View screen = search.getWindow().getDecorView();
		((EditText) search.findViewById(R.id.key)).setText("水");
		// Typing alone fills the list with suggestions, and the wait passes once a suggested goods
		// name shows there.
		Host.waitUntil(() -> Host.texts(search.findViewById(R.id.listview)).contains("百岁山矿泉水 570ml"));

		// Clicking search opens the goods results and records the keyword, which the empty-keyword
		// check below reads back as the single history entry.
		search.findViewById(R.id.search).performClick();
		SearchGoods_ goods = Host.follow(search, SearchGoods_.class);
		View results = goods.getWindow().getDecorView();
		Host.waitUntil(() -> Host.texts(results).contains("农夫山泉天然水"));
		// Results hold only goods that match the keyword, so a drink without it is absent.
		assertEquals(false, Host.texts(results).contains("可口可乐 330ml"));
		MySpinner all = goods.findViewById(R.id.all);
		// The fourth sort option reloads the results, and the wait passes only when one match sits
		// above the other.
		all.setSelect(all.getItems()[3]);
		// by price, highest first
		Host.waitUntil(() -> Host.texts(results).contains("百岁山矿泉水 570ml")
				&& Host.texts(results).indexOf("百岁山矿泉水 570ml") < Host.texts(results).indexOf("农夫山泉天然水"));

		((EditText) search.findViewById(R.id.key)).setText("");
		// Emptying the keyword switches the list from suggestions to history, and delLayout, which
		// holds the clear button, becomes visible.
		Host.waitUntil(() -> search.findViewById(R.id.delLayout).getVisibility() == View.VISIBLE);
		assertEquals("水\n", Host.texts(search.findViewById(R.id.listview)));
		search.findViewById(R.id.clear_history).performClick();
		Host.waitUntil(() -> search.findViewById(R.id.delLayout).getVisibility() == View.GONE);
		// Clearing has to reach the stored history as well as the list on screen.
		assertTrue(SearchHistoryDAO.get().find().isEmpty());
		assertEquals("", Host.texts(search.findViewById(R.id.listview)));
	}

	@Test
	public void blankKeywordIsSearchedButNotKept() {
		SearchMain_ search = open();
		((EditText) search.findViewById(R.id.key)).setText("  ");
		// A keyword of spaces still opens the goods results.
		search.findViewById(R.id.search).performClick();
		Host.follow(search, SearchGoods_.class);
		// time for the history's background save, had it been made
		long until = System.currentTimeMillis() + 1000;
		Host.waitUntil(() -> System.currentTimeMillis() > until);
		// After the fixed second, an empty store shows that the blank keyword was not kept.
		assertTrue(SearchHistoryDAO.get().find().isEmpty());
	}

	@Test
	public void searchShopsByKeyword() {
		SearchMain_ search = open();
		((EditText) search.findViewById(R.id.key)).setText("水果");
		// searchShop opens the shop results instead of the goods results and carries the keyword
		// into their keyWord field.
		search.findViewById(R.id.searchShop).performClick();
		SearchShop_ shops = Host.follow(search, SearchShop_.class);
		View screen = shops.getWindow().getDecorView();
		Host.waitUntil(() -> Host.texts(screen).contains("黄龙水果店"));
		assertEquals(false, Host.texts(screen).contains("文三路便利店"));
		assertEquals("水果", ((EditText) shops.findViewById(R.id.keyWord)).getText().toString());
		// a shop without an icon shows none in a recycled row
		View row = shops.adapter.getView(0, null, shops.listView);
		assertNotNull(Host.picture(row.findViewById(R.id.img)));
		// With ico blanked, the same row is passed back as convertView, so the old picture has to
		// be cleared and not left over.
		shops.adapter.getDatas().get(0).ico = "";
		assertNull(Host.picture(shops.adapter.getView(0, row, shops.listView).findViewById(R.id.img)));
	}
}
