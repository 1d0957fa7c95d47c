/*
 * Binds the goods of an order to rows of the goods_item_in_order layout, showing image, name,
 * prices, bought quantity and SKU values. init() sets the image request size that getView uses,
 * and row ids come from each goods' gid.
 */
package com.lorbetro.app.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.order.OrderDetail.Goods;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.PropertyUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.custom.PriceView;

import java.util.List;

public class GoodsListInOrderAdapter extends AbstractListAdapter<Goods> {

	int goodsImgSize;

	public GoodsListInOrderAdapter(Context context, List<Goods> datas) {
		super(context, datas);
	}

	@Override
	protected void init() {
		goodsImgSize = context.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_item_in_order, parent, false);
		}
		Goods goods = datas.get(position);
		SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
		// The same pixel size is passed for width and height, giving a square image request.
		img.setImageURI(FileUtils.imgUri(goods.img, goodsImgSize, goodsImgSize));
		TextView name = ViewHolder.get(convertView, R.id.name);
		name.setText(goods.name);
		PriceView price = ViewHolder.get(convertView, R.id.price);
		price.setPrice(goods.price);
		price.setOldPrice(goods.oldPrice);
		
		TextView buyNum = ViewHolder.get(convertView, R.id.buyNum);
		// Quantity is shown with an x prefix; for example, an amount of 3 gives "x3".
		buyNum.setText("x" + goods.amount);

		TextView suk = ViewHolder.get(convertView, R.id.sku);
		// The SKU text is built from skuInfo by PropertyUtils.getValuesStr, with "|" as the
		// separator.
		suk.setText(PropertyUtils.getValuesStr(goods.skuInfo, "|"));

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).gid;
	}

}
