/*
 * Shows goods in a two-cell grid built from list rows: each list item is a Goods array, and each
 * row shows its first two entries side by side. The square image size is computed once in the
 * constructor from the screen width, the spacing and the column count. A click on a goods cell
 * goes to the goodsViewClickListener of the hosting ShopHomeMain, with that Goods stored as the
 * cell's tag.
 */
package com.lorbetro.app.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.custom.PriceView;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopHomeManGoodsAdapter extends AbstractListAdapter<Goods[]> {
	/**
	 * Image edge in pixels, used both for the cell's layout size and for the size requested in the
	 * image URI.
	 */
	private Integer imgSize;
	private String lableText;

	public ShopHomeManGoodsAdapter(Context context, List<Goods[]> datas,
			int horizontalSpacing, int columnCount) {
		super(context, datas);
		int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Integer division truncates the result: a 1080 px wide screen with 30 px spacing and 2
		// columns gives (1080 - 30) / 2 = 525 px. columnCount must not be zero.
		imgSize = (displayWidth - horizontalSpacing) / columnCount;
		lableText = context.getResources().getString(R.string.price_prom);
	}

	@Override
	protected void init() {
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.shop_home_goods_item,
					parent, false);
		}
		Goods[] goodses = datas.get(position);
		// Arrays shorter than two are allowed; a missing entry becomes null and its cell is hidden
		// below, so an empty array hides both cells.
		Goods goods1 = goodses.length >= 1 ? goodses[0] : null;
		Goods goods2 = goodses.length >= 2 ? goodses[1] : null;

		// --------------------------------商品1
		RelativeLayout goodsLayout1 = ViewHolder.get(convertView, R.id.goodsLayout1);
		if (goods1 != null) {
			// a recycled row may have hidden this cell
			goodsLayout1.setVisibility(View.VISIBLE);
			SimpleDraweeView img = ViewHolder.get(convertView, R.id.img1);
			// New layout params are set on every bind, so the image always gets an imgSize square
			// whatever the inflated layout declared.
			img.setAspectRatio(1);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					imgSize, imgSize);
			img.setLayoutParams(layoutParams);
			if (StringUtils.isNotBlank(goods1.img1)) {
				img.setImageURI(FileUtils.imgUri(goods1.img1, imgSize, imgSize));
			} else {
				img.setImageURI(null);
			}

			TextView name = ViewHolder.get(convertView, R.id.name1);
			name.setText(StringUtils.defaultString(goods1.name));

			PriceView price = ViewHolder.get(convertView, R.id.price1);
			price.setPrice(goods1.price);
			price.setOldPrice(goods1.oldPrice);

			goodsLayout1.setTag(goods1);
			// The context must be a ShopHomeMain; any other context makes this cast throw.
			goodsLayout1.setOnClickListener(((ShopHomeMain) context).goodsViewClickListener);
		} else {
			goodsLayout1.setVisibility(View.INVISIBLE);
		}

		// --------------------------------商品2
		RelativeLayout goodsLayout2 = ViewHolder.get(convertView, R.id.goodsLayout2);
		if (goods2 != null) {
			// a recycled row may have hidden this cell
			goodsLayout2.setVisibility(View.VISIBLE);
			SimpleDraweeView img = ViewHolder.get(convertView, R.id.img2);
			img.setAspectRatio(1);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					imgSize, imgSize);
			img.setLayoutParams(layoutParams);
			// This check uses isNotEmpty, so a whitespace-only img1 in the second cell is still
			// passed to FileUtils.imgUri, unlike the first cell.
			if (StringUtils.isNotEmpty(goods2.img1)) {
				img.setImageURI(FileUtils.imgUri(goods2.img1, imgSize, imgSize));
			} else {
				img.setImageURI(null);
			}

			TextView name = ViewHolder.get(convertView, R.id.name2);
			name.setText(StringUtils.defaultString(goods2.name));

			PriceView price = ViewHolder.get(convertView, R.id.price2);
			price.setPrice(goods2.price);
			price.setOldPrice(goods2.oldPrice);

			goodsLayout2.setTag(goods2);
			goodsLayout2.setOnClickListener(((ShopHomeMain) context).goodsViewClickListener);
		} else {
			// INVISIBLE keeps the cell's space in the layout, unlike GONE.
			goodsLayout2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}


}
