/*
 * Lists the goods handed over in Param and opens goods detail for the tapped item. The list comes
 * entirely from the caller, and no network request is made here.
 */
package com.lorbetro.app.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsListInOrderAdapter;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.lorbetro.app.ui.goods.GoodsDetail;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 订单售后详细查看
 */
@EActivity(R.layout.order_return_view_goods)
public class OrderReturnViewGoods extends BaseActivity {

	public static class Param implements Serializable {
		public static final String KEY = "OrderReturnViewGoods";
		public List<OrderDetail.Goods> goods;
	}

	@Extra(Param.KEY)
	Param param;

	@ViewById
	NoScrollListView goodsListView;

	GoodsListInOrderAdapter goodsAdapter;

	@Override
	protected void afterViews() {
		super.afterViews();
		// The adapter is given param.goods as is. OrderReturnView builds that list by matching the
		// record's goods ids.
		goodsAdapter = new GoodsListInOrderAdapter(this, param.goods);
		goodsListView.setAdapter(goodsAdapter);
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				OrderDetail.Goods goods = (OrderDetail.Goods) goodsAdapter.getItem(pos);
				// Skips opening detail when the adapter returns no goods for the tapped position.
				if (goods != null) {
					openGoodsDetail(goods);
				}
			}
		});
	}

	/**
	 * 打开商品详情
	 * 
	 * @param goods
	 */
	void openGoodsDetail(OrderDetail.Goods goods) {
		// Detail is opened by gid plus the version stored on the order line, not the latest
		// version.
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = goods.gid;
		param.version = goods.version;

		uiHelper.GoodsDetail(this, param, null);
	}

}
