/*
 * Binds each Order in the list to an order_list_item row showing the shop name, up to four goods
 * thumbnails, a status label, the goods count and a formatted total price. The labels, the price
 * format and the thumbnail size are read from resources once in init and reused by every getView
 * call. Each clickable view gets a String array tag holding an action name plus ids. All of them
 * share the fragment's buttonOnclickListener, so the tag is what tells one click from another.
 * Action buttons are shown according to the order status, and the button bar collapses when no
 * action applies.
 */
package com.lorbetro.app.adapter.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.order.Order;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.order.OrderListFragment;

import java.util.List;

import org.apache.commons.lang.StringUtils;

@SuppressLint("InflateParams")
public class OrderListAdapter extends AbstractListAdapter<Order> {
	/**
	 * Supplies the shared click listener; it must be non-null before the first getView call.
	 */
	OrderListFragment orderListFragment;
	int goodsImgSize;
	/**
	 * These labels are indexed directly by the order's status byte, so every status value must
	 * fall between 0 and the array length minus one.
	 */
	String[] orderStatus;
	String formatPrice;

	public OrderListAdapter(Context context, List<Order> datas,
			OrderListFragment orderListFragment) {
		super(context, datas);
		this.orderListFragment = orderListFragment;
	}

	@Override
	protected void init() {
		goodsImgSize = context.getResources().getDimensionPixelSize(
				R.dimen.goods_img_size_small);
		orderStatus = context.getResources().getStringArray(
				R.array.order_status);
		formatPrice = context.getResources().getString(R.string.formatPrice);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item, parent, false);
		}
		Order order = datas.get(position);
		final byte status = order.status;

		// 商家
		TextView shopName = ViewHolder.get(convertView, R.id.shopName);
		shopName.setText(order.shopName);
		// The tag pairs the action name with the shop id as text, e.g. {"Shop","12"} for shop 12.
		shopName.setTag(new String[]{"Shop",order.sid+""});
		shopName.setOnClickListener(orderListFragment.buttonOnclickListener);

		// 订单
		View goodsLayout = ViewHolder.get(convertView, R.id.goodsLayout);
		// The goods tag carries the status as a third element after the order id, e.g.
		// {"Goods","301","2"}.
		goodsLayout.setTag(new String[]{"Goods",order.id+"",status+""});
		goodsLayout.setOnClickListener(orderListFragment.buttonOnclickListener);
		TextView statusTextView = ViewHolder.get(convertView, R.id.status);
		statusTextView.setText(orderStatus[status]);

		// 动作
		View buttonsLayout = ViewHolder.get(convertView, R.id.buttonsLayout);
		View btnSign = ViewHolder.get(convertView, R.id.btnSign);
		View btnRefundedOk = ViewHolder.get(convertView, R.id.btnRefundedOk);
		// Both buttons are hidden first because a recycled row may still show a button from the
		// order it displayed before; only a matching case below turns one back on.
		btnSign.setVisibility(View.GONE);
		btnRefundedOk.setVisibility(View.GONE);
		// 可以签收
		if (status == BSConstant.OrderStatus.BEING_DELIVERY) {
			btnSign.setVisibility(View.VISIBLE);
			btnSign.setTag(new String[]{"Sign",order.id+""});
			btnSign.setOnClickListener(orderListFragment.buttonOnclickListener);
		}
		// 退款成功
		if (status == BSConstant.OrderStatus.APPLY_RETURN && order.returnStatus == BSConstant.returnStauts.ROOM_SERVICE) {
			btnRefundedOk.setVisibility(View.VISIBLE);
			btnRefundedOk.setTag(new String[]{"RefundedOk",order.id+""});
			btnRefundedOk.setOnClickListener(orderListFragment.buttonOnclickListener);
		}
		// The bar's visibility is derived from both buttons after both checks, so an order with no
		// action leaves no empty strip.
		if (btnSign.getVisibility() == View.GONE
				&& btnRefundedOk.getVisibility() == View.GONE) {
			buttonsLayout.setVisibility(View.GONE);
		} else {
			buttonsLayout.setVisibility(View.VISIBLE);
		}

		// 图片
		if (order.goodsImgs != null) {
			SimpleDraweeView img;
			img = ViewHolder.get(convertView, R.id.goodsImg1);
			// Slots are filled by index, and a missing or blank URL makes a slot INVISIBLE, which
			// keeps its space so the other thumbnails stay in place. With three images where the
			// second is blank, slots 1 and 3 show while 2 and 4 stay empty; images past the fourth
			// are never shown.
			if (order.goodsImgs.size() >= 1
					&& StringUtils.isNotBlank(order.goodsImgs.get(0))) {
				img.setVisibility(View.VISIBLE);
				img.setImageURI(FileUtils.imgUri(order.goodsImgs.get(0),
						goodsImgSize, goodsImgSize));
			} else {
				img.setVisibility(View.INVISIBLE);
			}
			img = ViewHolder.get(convertView, R.id.goodsImg2);
			if (order.goodsImgs.size() >= 2
					&& StringUtils.isNotBlank(order.goodsImgs.get(1))) {
				img.setVisibility(View.VISIBLE);
				img.setImageURI(FileUtils.imgUri(order.goodsImgs.get(1),
						goodsImgSize, goodsImgSize));
			} else {
				img.setVisibility(View.INVISIBLE);
			}
			img = ViewHolder.get(convertView, R.id.goodsImg3);
			if (order.goodsImgs.size() >= 3
					&& StringUtils.isNotBlank(order.goodsImgs.get(2))) {
				img.setVisibility(View.VISIBLE);
				img.setImageURI(FileUtils.imgUri(order.goodsImgs.get(2),
						goodsImgSize, goodsImgSize));
			} else {
				img.setVisibility(View.INVISIBLE);
			}
			img = ViewHolder.get(convertView, R.id.goodsImg4);
			if (order.goodsImgs.size() >= 4
					&& StringUtils.isNotBlank(order.goodsImgs.get(3))) {
				img.setVisibility(View.VISIBLE);
				img.setImageURI(FileUtils.imgUri(order.goodsImgs.get(3),
						goodsImgSize, goodsImgSize));
			} else {
				img.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no image list all four slots are hidden, so images left over from a recycled
			// row disappear.
			ViewHolder.get(convertView, R.id.goodsImg1).setVisibility(View.INVISIBLE);
			ViewHolder.get(convertView, R.id.goodsImg2).setVisibility(View.INVISIBLE);
			ViewHolder.get(convertView, R.id.goodsImg3).setVisibility(View.INVISIBLE);
			ViewHolder.get(convertView, R.id.goodsImg4).setVisibility(View.INVISIBLE);
		}

		// 数量价格
		TextView goodsCount = ViewHolder.get(convertView, R.id.goodsCount);
		goodsCount.setText(order.goodsAmount + "");
		TextView money = ViewHolder.get(convertView, R.id.money);
		// The resource format string is applied to totalPrice to produce the displayed amount.
		money.setText(String.format(formatPrice, order.totalPrice));

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the order's own id.
		return datas.get(position).id;
	}


}
