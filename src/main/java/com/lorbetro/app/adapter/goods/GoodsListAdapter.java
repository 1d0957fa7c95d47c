/*
 * Binds goods to rows of the goods_info_item layout: image, name, current and old price, an
 * optional freight line, an optional delivery-time line and the sales count. The pixel size for
 * image requests and the format strings for freight and sales are read from resources once, so
 * getView only fills views. Row ids are the goods' gid.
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
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.goods.SendFee;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.FormatUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.custom.PriceView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GoodsListAdapter extends AbstractListAdapter<Goods> {

	private Integer imgSize;
	private String formatFreight;
	private String formatSale;
	private String lableText;
	
	public GoodsListAdapter(Context context, List<Goods> datas) {
		super(context, datas);
		// imgSize is set here and again in init(); both read the same dimension, so either order
		// gives the same value.
		imgSize = context.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
		formatFreight = context.getResources().getString(R.string.formatFreight);
		formatSale = context.getResources().getString(R.string.formatSale);
		lableText = context.getResources().getString(R.string.price_prom);
	}

	@Override
	protected void init() {
		imgSize = context.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
	}

	@Override
	public long getItemId(int position) {
		return datas.get(position).gid;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_info_item, parent, false);
		}
		Goods goods = datas.get(position);
		SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
		// A blank img1 clears the image a recycled row may still show.
		if (StringUtils.isNotBlank(goods.img1)) {
			img.setImageURI(FileUtils.imgUri(goods.img1, imgSize, imgSize));
		} else {
			img.setImageURI(null);
		}
		TextView name = ViewHolder.get(convertView, R.id.name);
		name.setText(goods.name);
		PriceView price = ViewHolder.get(convertView, R.id.price);
		price.setPrice(goods.price);
		price.setOldPrice(goods.oldPrice);

		TextView fare = ViewHolder.get(convertView, R.id.fare);
		SendFee sendFee = goods.sendFee;

		// Freight shows only for a positive goodsSendFee; a null sendFee or a fee of 0.0 hides it.
		if (sendFee != null && sendFee.goodsSendFee > 0.0f) {
			fare.setVisibility(View.VISIBLE);
			fare.setText(FormatUtils.formatDecimal(formatFreight, sendFee.goodsSendFee));
		} else {
			fare.setVisibility(View.GONE);
		}

		TextView arrivals = ViewHolder.get(convertView, R.id.arrivals);
		// A deliveryTime of 0 or less hides the arrival text.
		if (goods.deliveryTime > 0) {
			arrivals.setVisibility(View.VISIBLE);
			arrivals.setText(ShopUtils.getTimeDesc(goods.deliveryTime));
		} else {
			arrivals.setVisibility(View.GONE);
		}
		
		View fareLayout= ViewHolder.get(convertView, R.id.fareLayout);
		// The wrapper is hidden only when both children are gone. For example, goods with no
		// sendFee and a deliveryTime of 0 hide fare and arrivals and then fareLayout, so the row
		// leaves no empty line.
		if(fare.getVisibility() == View.VISIBLE||arrivals.getVisibility()==View.VISIBLE){
			fareLayout.setVisibility(View.VISIBLE);
		}else{
			fareLayout.setVisibility(View.GONE);
		}
		
		TextView sale = ViewHolder.get(convertView, R.id.sale);
		// formatSale is a format string from resources, with goods.sell as its only argument.
		sale.setText(String.format(formatSale, goods.sell));
		return convertView;
	}

}
