/*
 * Shows an order fetched for confirmation and lets the user change the delivery address, pick an
 * appointment time, and submit or cancel the order. afterViews sets up the validator and starts
 * loadData in the background, which stores the order and hands off to loadDataUI on the UI thread.
 * Submitting validates address, fullName and mobile; on success doCommitOrders builds a
 * ConfirmOrdersReq from the order's address, the oid extra, the time held in arrival's tag and the
 * remark, and commitOrder sends it in the background. The time picker is a bottom dialog with
 * three linked wheels filled from BussTimeUtils.
 */
package com.lorbetro.app.ui.order;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsListInOrderAdapter;
import com.lorbetro.app.adapter.order.DateTimeAdapter;
import com.lorbetro.app.api.RestOrder;
import com.lorbetro.app.api.RestOrderOperation;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.common.BussTimeUtils;
import com.lorbetro.app.common.FormatUtils;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.lorbetro.app.ui.custom.wheel.OnWheelChangedListener;
import com.lorbetro.app.ui.custom.wheel.WheelView;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.shop.ShopHomeMain;
import com.lorbetro.app.ui.site.SiteListSelectForOrder_;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 确认下单
 */
@SuppressWarnings("deprecation")
@EActivity(R.layout.order_confirm)
@OptionsMenu(R.menu.menu_order_confirm)
public class OrderConfirm extends BaseActivity implements Validator.ValidationListener {

	/**
	 * Supplies the oid for both the load request and the confirm request.
	 */
	@Extra("OrderDetailUI.Param")
	OrderDetailUI.Param param;

	@ViewById
	TextView shopName, content, deliveryFee, money, goodsCount, arrival;

	@Bean
	SystemUtils systemUtils;

	/**
	 * The order values set the sequence in which the validator checks the fields: address, then
	 * fullName, then mobile.
	 */
	@ViewById
	@Required(order = 1, messageResId = R.string.e_site_add_fullname)
	TextView address;

	@ViewById
	@Required(order = 2, messageResId = R.string.e_site_add_fullname)
	@TextRule(order = 3, minLength = 2, maxLength = 32, messageResId = R.string.e_site_add_fullname_rule)
	TextView fullName;

	/**
	 * Checked last; for example 13812345678 passes as a 1, a 3, an 8 and then eight more digits.
	 */
	@ViewById
	@Required(order = 4, messageResId = R.string.e_site_add_mobile)
	@Regex(order = 5, messageResId = R.string.e_site_add_mobile_regx, pattern = "1[3|4|5|8][0-9]\\d{4,8}")
	TextView mobile;

	@DimensionPixelSizeRes(R.dimen.activity_margin)
	int commonMargins;

	@DimensionPixelSizeRes(R.dimen.content_text_size)
	int textSize;

	@DimensionPixelSizeRes(R.dimen.goods_img_size_small)
	int goodsImgSize;

	GoodsListInOrderAdapter goodsAdapter;

	@ViewById
	NoScrollListView goodsListView;

	/**
	 * Stays null until loadData succeeds; modfiyAddress, shopName and modifyTime do nothing while
	 * it is null.
	 */
	OrderDetail order;

	@RestService
	RestOrder restOrder;
	@RestService
	RestOrderOperation restOrderOperation;

	@StringRes(R.string.formatPrice)
	String formatPrice;

	@StringRes(R.string.order_freight)
	String orderFreight;

	@StringRes(R.string.order_confirm_format_date)
	String formatDate;
	/* 修改 地址 */
	private final int RCODE_MODFIY_ADDR = 0;

	Validator validator;

	@Override
	protected void afterViews() {
		super.afterViews();
		validator = new Validator(this);
		validator.setValidationListener(this);

		// loadData returns at once because it runs in the background, so the item listener below
		// is attached before the order arrives.
		loadData();

		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's goods item comes from the list's adapter, and only its gid is passed
				// to the goods detail screen.
				OrderDetail.Goods goods = (OrderDetail.Goods) goodsListView.getAdapter()
						.getItem(position);
				if (goods != null) {
					GoodsDetail.Param param = new GoodsDetail.Param();
					param.gid = goods.gid;
					uiHelper.GoodsDetail(OrderConfirm.this, param, null);
				}
			}
		});
	}

	@Override
	public void onValidationSucceeded() {
		doCommitOrders();
	}

	@Override
	public void onValidationFailed(View view, Rule<?> rule) {
		ToastUtils.toastMessage(R.string.i_order_confirm_address);
	}

	@Click
	void modfiyAddress() {
		if (order != null) {
			// 选择 地址
			Intent intent = new Intent(this, SiteListSelectForOrder_.class);
			// The picker receives the customer and shop geography and scoverage; its result comes
			// back through modfiyAddressForResult.
			intent.putExtra("i_geography", order.customerGeography);
			intent.putExtra("i_geographyshop", order.shopGeography);
			intent.putExtra("scoverage", order.scoverage);
			startActivityForResult(intent, RCODE_MODFIY_ADDR);
		}
	}

	@OnActivityResult(RCODE_MODFIY_ADDR)
	void modfiyAddressForResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The address is replaced and redrawn only on RESULT_OK; a cancelled pick leaves the
			// order as it was.
			order.customerGeography = (Geography) data
					.getSerializableExtra("i_geography");
			showAddress();
		}
	}

	@Click
	void commitOrders() {
		// Validation reports through onValidationSucceeded or onValidationFailed, and only success
		// leads to doCommitOrders.
		validator.validate();
	}

	@OptionsItem
	void menuCancel() {
		uiHelper.bulidAlertForConfirm(this, R.string.i_order_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// RESULT_CANCELED is set before the cancel request; doOrderCancel replaces
						// it with RESULT_OK only when the server reports success.
						setResult(RESULT_CANCELED);
						doOrderCancel();
						dialog.dismiss();
					}
				});
	}

	@Background
	void doOrderCancel() {
		try {
			if (order != null) {
				// Only orders in FOR_CONFIRM or FOR_DELIVERY status are sent for cancellation; any
				// other status just shows an error toast.
				if (order.status == BSConstant.OrderStatus.FOR_CONFIRM
						|| order.status == BSConstant.OrderStatus.FOR_DELIVERY) {
					RestRes<Object> res = restOrderOperation.cancel(order.id);
					// The response goes to bsErrorUtils.inspect first, and the activity closes
					// only if success() holds.
					bsErrorUtils.inspect(res);
					if (res.success()) {
						ToastUtils.toastMessage(R.string.i_success);
						setResult(RESULT_OK);
						finish();
					}
				} else {
					ToastUtils.toastMessage(R.string.e_order_status);
				}
			}
		} catch (Exception e) {
			// Request failures and other exceptions go to the shared handler, so the activity
			// stays open.
			bsErrorUtils.handleException(null, e);
		}
	}

	void doCommitOrders() {
		ConfirmOrdersReq req = new ConfirmOrdersReq();
		req.geography = order.customerGeography;
		req.oid = param.oid;

		// The tag is set only after the user confirms a time in the picker; without it, no
		// appointmentTime is sent.
		if (arrival.getTag() != null) {
			Date date = (Date) arrival.getTag();
			req.appointmentTime = date.getTime();
		}

		// A remark that is empty or only whitespace is left out of the request.
		if (StringUtils.isNotBlank(content.getText().toString())) {
			req.remark = content.getText().toString();
		}

		commitOrder(req);
	}

	@UiThread
	void loadDataUI() {
		if (order != null) {
			showAddress();

			// The fee line is shown only for a positive fee and is hidden when the fee is zero or
			// less.
			if (order.deliveryFee > 0f) {
				deliveryFee.setText(FormatUtils.formatDecimal(orderFreight,
						order.deliveryFee));
				deliveryFee.setVisibility(View.VISIBLE);
			} else {
				deliveryFee.setVisibility(View.GONE);
			}

			money.setText(String.format(formatPrice, order.totalPrice));

			// Concatenation with an empty string turns the numeric count into text.
			goodsCount.setText("" + order.goodsAmount);

			shopName.setText(order.shopName);

			// A zero or negative arriveTime is treated as unset and shown as unknown.
			if (order.arriveTime <= 0) {// 默认值
				arrival.setText(R.string.unknown);
			} else {
				arrival.setText(FormatUtils.format(this, R.string.formatTime,
						new Date(order.arriveTime)));
			}

			// A new adapter is built from the order's goods on every load.
			goodsAdapter = new GoodsListInOrderAdapter(this, order.goods);
			goodsListView.setAdapter(goodsAdapter);
		}
	}

	void showAddress() {
		// defaultString shows a null value as empty text; this reads order.customerGeography
		// directly, so it assumes the order and its geography are set.
		address.setText(StringUtils.defaultString(order.customerGeography
				.getSimpleDesc()));
		fullName.setText(StringUtils
				.defaultString(order.customerGeography.fullname));
		mobile.setText(StringUtils.defaultString(order.customerGeography.mobile));
	}

	@Click
	void shopName() {
		if (order != null) {
			ShopHomeMain.Param param = new ShopHomeMain.Param();
			param.sid = order.sid;
			uiHelper.ShopHomeMain(this, param, null);
		}
	}

	@Click
	void modifyTime() {
		if (order != null) {
			createDiaLog();
		}
	}

	BussTimeUtils btimeUtils;

	WheelView dayWheel, hourWheel, minuteWheel;

	DateTimeAdapter dayAdapter, hourAdapter, minuteAdapter;

	DialogPlus dialog;

	/**
	 * day / hour 滚动条 变化时 刷新 后续 数据
	 */
	OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel.getId() == R.id.day) {
				updateHour();
			} else if (wheel.getId() == R.id.hour) {
				updateMinute();
			}
		}
	};

	/**
	 * 更新 hour 的 数据
	 */
	void updateHour() {
		// Hours are looked up with the day item's value as a string key, and the hour wheel resets
		// to its first entry before minutes are refreshed for it.
		BussTimeUtils.DateItem item = dayAdapter
				.getItemById(dayWheel.getCurrentItem());
		List<BussTimeUtils.DateItem> hours = btimeUtils.hoursMap.get(""
				+ item.value);

		hourAdapter.setItems(hours);
		hourWheel.setViewAdapter(hourAdapter);

		hourWheel.setCurrentItem(0);

		updateMinute();
	}

	/**
	 * 更新 minute 的 数据
	 */
	void updateMinute() {
		BussTimeUtils.DateItem dayItem = dayAdapter
				.getItemById(dayWheel.getCurrentItem());
		BussTimeUtils.DateItem hourItem = hourAdapter
				.getItemById(hourWheel.getCurrentItem());
		// The key joins the day value and the hour value with an underscore; for example, values 7
		// and 9 give "7_9".
		List<BussTimeUtils.DateItem> minute = btimeUtils.minuteMap.get(""
				+ dayItem.value + "_" + hourItem.value);

		minuteAdapter.setItems(minute);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(0);
	}

	@SuppressLint("InflateParams")
	void createDiaLog() {
		// btimeUtils is built once from the order's business hours, arrival time and delivery
		// time, then reused each time the dialog opens.
		if (btimeUtils == null) {
			String start = order.businessStart;
			String end = order.businessEnd;
			long arrivetTime = order.arriveTime;
			int deliveryTime = order.deliveryTime;

			btimeUtils = new BussTimeUtils(start, end, arrivetTime,
					deliveryTime, formatDate);
		}

		// The view, dialog and all three adapters are created again each time, so the wheels start
		// from their first entries.
		View view = LayoutInflater.from(this).inflate(
				R.layout.order_confirm_pick_time, null);
		dialog = uiHelper.bulidDialogInBottom(this, new ViewHolder(view),
				Gravity.BOTTOM);

		dayAdapter = new DateTimeAdapter(this, btimeUtils.dates);
		hourAdapter = new DateTimeAdapter(this, new ArrayList<BussTimeUtils.DateItem>());
		minuteAdapter = new DateTimeAdapter(this, new ArrayList<BussTimeUtils.DateItem>());

		int visibleItems = 7;

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setVisibleItems(visibleItems);
		dayWheel.setViewAdapter(dayAdapter);

		hourWheel = (WheelView) view.findViewById(R.id.hour);
		hourWheel.setVisibleItems(visibleItems);
		hourWheel.setViewAdapter(hourAdapter);

		minuteWheel = (WheelView) view.findViewById(R.id.minute);
		minuteWheel.setVisibleItems(visibleItems);
		minuteWheel.setViewAdapter(minuteAdapter);

		// Listeners are added after every wheel has an adapter; the updateHour call then fills
		// hours and minutes for the first day.
		dayWheel.addChangingListener(onWheelChangedListener);
		hourWheel.addChangingListener(onWheelChangedListener);

		updateHour();
		updateMinute();

		view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					BussTimeUtils.DateItem dayItem = dayAdapter
							.getItemById(dayWheel.getCurrentItem());
					BussTimeUtils.DateItem hourItem = hourAdapter
							.getItemById(hourWheel.getCurrentItem());
					BussTimeUtils.DateItem minuteItem = minuteAdapter
							.getItemById(minuteWheel.getCurrentItem());

					if (dayItem != null && hourItem != null
							&& minuteItem != null) {
						// The day value packs the date in decimal digits: the part above the last
						// four digits is the year, the next two digits are the month and the last
						// two are the day.
						int dateInt = dayItem.value;
						int year = dateInt / 10000;
						int month = (dateInt - year * 10000) / 100;
						int day = dateInt - year * 10000 - month * 100;

						int hourInt = hourItem.value;

						int minuteInt = minuteItem.value;

						Calendar time = Calendar.getInstance();
						// Calendar months start at zero, hence month - 1; seconds and milliseconds
						// keep the values from the current time.
						time.set(year, month - 1, day, hourInt, minuteInt);
						Date date = time.getTime();

						arrival.setText(FormatUtils.format(OrderConfirm.this,
								R.string.formatAppointment, date));
						// The Date kept in the tag is what doCommitOrders sends as
						// appointmentTime.
						arrival.setTag(date);
					}

					// The dialog closes even if a wheel had no item, and in that case the earlier
					// choice stays.
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	/**
	 * business
	 */

	@Background
	@Trace
	void loadData() {
		try {
			// The order is fetched by the oid from the extra; a failed response leaves order null
			// and the screen unfilled.
			RestRes<OrderDetail> res = restOrder.getForConfirm(param.oid);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				// order is set on the background thread before the UI update is posted, so
				// loadDataUI sees the new value.
				order = res.getData();
				loadDataUI();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@Background
	void commitOrder(ConfirmOrdersReq req) {
		try {
			// On success the user sees a toast, the caller gets RESULT_OK and the activity
			// finishes; otherwise it stays open for another try.
			RestRes<Object> res = restOrderOperation.confirm(req);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				ToastUtils.toastMessage(R.string.i_submit_success);
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

}
