/*
 * Checks the footprint screen: goods whose details were loaded show as rows, newest first, and a
 * row opens that goods' detail. It also checks that the adapter clears a recycled picture when the
 * goods has none, and that a screen opened without a session shows the login prompt.
 */
package com.lorbetro.app.ui.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lorbetro.app.Host;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsListAdapter;
import com.lorbetro.app.api.RestGoods_;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.goods.GoodsDetail_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

	@Test
	public void myFootprintShowsViewedGoodsAndOpensOne() {
		MainActivity_ main = Host.launch();
		Host.signIn("13800000001", "secret1");
		// the goods the user looked at, as the goods detail screen loads them
		for (long gid : new long[] { 102, 107 }) {
			GetGoodsDetailReq req = new GetGoodsDetailReq();
			req.gid = gid;
			// Each detail request records a footprint on the server. Gid 107 is requested last, so
			// it becomes the first row.
			assertTrue(new RestGoods_(main).get(req).success());
		}
		main.findViewById(R.id.user).performClick();
		Host.waitUntil(() -> main.findViewById(R.id.feetsLayout) != null);
		main.findViewById(R.id.feetsLayout).performClick();
		Footprint_ footprint = Host.follow(main, Footprint_.class);
		Host.waitUntil(() -> Host.texts(footprint.findViewById(R.id.content)).contains("怡宝纯净水 555ml"));
		ListView rows = footprint.findViewById(R.id.listView);
		// Footer rows are subtracted, so the count covers only the two goods.
		assertEquals(2, rows.getCount() - rows.getFooterViewsCount());
		// goods without a picture show none in a recycled row
		GoodsListAdapter goods = (GoodsListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		View row = goods.getView(1, null, rows);
		assertNotNull(Host.picture(row.findViewById(R.id.img)));
		// An empty img1 on the same row passed back as convertView must leave no picture behind.
		goods.getDatas().get(1).img1 = "";
		assertNull(Host.picture(goods.getView(1, row, rows).findViewById(R.id.img)));
		// newest first
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		GoodsDetail_ detail = Host.follow(footprint, GoodsDetail_.class);
		assertEquals(107, ((GoodsDetail.Param) detail.getIntent().getSerializableExtra(GoodsDetail.Param.KEY)).gid);
	}

	@Test
	public void anEndedSessionIsReported() {
		Host.start();
		// The activity is built without signing in, so the footprint load is refused and only the
		// toast appears.
		Robolectric.buildActivity(Footprint_.class).setup();
		Host.waitUntil(() -> Host.toasts().contains("请先登录"));
	}
}
