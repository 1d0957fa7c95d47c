/*
 * Binds an order's goods to rows of the goods_item_in_order_return layout, each with a check box
 * for picking items to return. Check state lives in goodsSelects, keyed by orderGid rather than
 * held in the views, so it survives row recycling. getView restores the state and the shared
 * listener writes changes back. findSelectIds then collects the checked orderGids.
 */
package com.lorbetro.app.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.order.OrderDetail.Goods;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.PropertyUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.custom.PriceView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListInOrderReturnAdapter extends AbstractListAdapter<Goods> {

	/**
	 * Holds true or false per orderGid once a box has been toggled; absent keys count as
	 * unchecked.
	 */
	LongSparseArray<Boolean> goodsSelects = new LongSparseArray<Boolean>();
	int goodsImgSize;

	public GoodsListInOrderReturnAdapter(Context context, List<Goods> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
		goodsImgSize = context.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
		// Replacing the array here drops any selections made earlier.
		goodsSelects = new LongSparseArray<Boolean>();
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_item_in_order_return, parent, false);
		}
		Goods goods = datas.get(position);
		CheckBox checkBox = ViewHolder.get(convertView, R.id.checkBox);
		// The listener is detached first so that setChecked on a recycled box does not fire it and
		// write this row's state under the previous row's tag.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(goodsSelects.get(goods.orderGid, false));
		ViewHolder.setCheckBox(checkBox);
		// The tag carries the orderGid the listener reads back, and it is set before the listener
		// is attached again.
		checkBox.setTag(goods.orderGid);
		checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

		SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
		img.setImageURI(FileUtils.imgUri(goods.img, goodsImgSize, goodsImgSize));
		TextView name = ViewHolder.get(convertView, R.id.name);
		name.setText(goods.name);
		PriceView price = ViewHolder.get(convertView, R.id.price);
		price.setPrice(goods.price);
		price.setOldPrice(goods.oldPrice);

		TextView buyNum = ViewHolder.get(convertView, R.id.buyNum);
		buyNum.setText("x" + goods.amount);

		TextView suk = ViewHolder.get(convertView, R.id.sku);
		suk.setText(PropertyUtils.getValuesStr(goods.skuInfo, "|"));

		return convertView;
	}

	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Long orderGid = (Long) buttonView.getTag();
			goodsSelects.put(orderGid, isChecked);
			ViewHolder.setCheckBox((CheckBox) buttonView);

		}
	};

	public List<Long> findSelectIds() {
		List<Long> ids = new ArrayList<Long>();
		// Unchecked items stay in the array as false and are skipped; the result follows the
		// array's ascending key order and is empty when nothing was checked.
		for (int i = 0; i < goodsSelects.size(); i++) {
			if (goodsSelects.valueAt(i)) {
				ids.add(goodsSelects.keyAt(i));
			}
		}
		return ids;
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).gid;
	}

}
