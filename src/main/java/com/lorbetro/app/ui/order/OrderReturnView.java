/*
 * Shows the after-sales return records of one order and lets the user confirm pickup. On start,
 * loadData fetches the records for param.oid on a background thread, and loadDataForUI then builds
 * one item view per record on the UI thread. Each item shows the status, the apply reason, the
 * reject reason or pickup staff, and a timestamped log of each step. The returns field is shared
 * state: loading writes it, and both rendering and doSign read it. Confirming sign calls confirm
 * for the order in the background and finishes with RESULT_OK.
 */
package com.lorbetro.app.ui.order;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestReturns;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.FindReturnsDetail;
import com.lorbetro.app.bean.order.FindReturnsRes;
import com.lorbetro.app.common.DateUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.Utils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 订单售后详细查看
 */
@EActivity(R.layout.order_return_view)
public class OrderReturnView extends BaseActivity {

	/**
	 * Arrives as an intent extra under KEY. oid picks the order whose returns are fetched and
	 * confirmed. goods is the order's full goods list, which is filtered against each record's
	 * orderGids.
	 */
	public static class Param implements Serializable {
		public static final String KEY = "OrderReturnView";

		public long oid;
		public List<OrderDetail.Goods> goods;
	}

	@Extra(Param.KEY)
	Param param;

	@ViewById
	LinearLayout content;

	@RestService
	RestReturns restReturns;

	@StringArrayRes(R.array.return_status)
	String[] returnStatus;

	@StringRes(R.string.return_view_lable_log_reject)
	String logReject;

	@StringRes(R.string.return_view_lable_log_in_progress)
	String logInProgress;

	@StringRes(R.string.return_view_lable_log_pickup)
	String logRoomService;

	@StringRes(R.string.return_view_lable_log_sign)
	String logSign;

	@ViewById
	Button sign;
	/**
	 * Stays null until a successful load. While it is null or empty, doSign sends nothing.
	 */
	List<FindReturnsRes> returns;

	@ColorRes(R.color.default_text_color)
	int defaultTextColor;
	
	@DimensionPixelSizeRes(R.dimen.activity_margin_small)
	int activityMarginSmall;
	
	@DimensionPixelSizeRes(R.dimen.activity_horizontal_padding)
	int activityHorizontalPadding;
	
	@Override
	protected void afterViews() {
		super.afterViews();
		loadData();
	}

	@Background
	void loadData() {
		// The dialog is shown before the try, so the finally block hides it on success, on failure
		// and on an exception.
		showDialog();
		try {
			RestRes<List<FindReturnsRes>> res = restReturns.find(param.oid);
			bsErrorUtils.inspect(res);
			// On a failed response the earlier returns stay in place and nothing is redrawn.
			if (res.success()) {
				returns = res.getData();
				loadDataForUI();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		} finally {
			dismissDialog();
		}
	}

	@Click
	void sign() {
		uiHelper.bulidAlertForConfirm(this, R.string.lable_dialog_sign,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// doSign runs on a background thread, so the confirm dialog closes without
						// waiting for the request.
						doSign();
						dialog.dismiss();
					}
				});
	}

	@Background
	void doSign() {
		try {
			// This guard keeps confirm from being sent before any return records have loaded.
			if (returns != null && returns.size() > 0) {
				RestRes<Object> res = restReturns.confirm(param.oid);
				bsErrorUtils.inspect(res);
				if (res.success()) {
					// The result is set before finish so the calling screen receives RESULT_OK.
					setResult(RESULT_OK);
					ToastUtils.toastMessage(R.string.i_success);
					finish();
				}
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		} finally {
			dismissDialog();
		}
	}

	@UiThread
	void loadDataForUI() {
		if (returns != null) {
			if (returns.size() > 0) {
				// Only the first record's status controls the sign button. If the list is empty,
				// the button keeps whatever visibility it had.
				FindReturnsRes re = returns.get(0);
				if (re.dealStatus == BSConstant.returnStauts.ROOM_SERVICE) {
					sign.setVisibility(View.VISIBLE);
				} else {
					sign.setVisibility(View.GONE);
				}
			}
			// Old items are cleared first, so a reload replaces them instead of appending
			// duplicates.
			content.removeAllViews();
			for (FindReturnsRes obj : returns) {
				ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(
						R.layout.order_return_view_item, content, false);
				content.addView(view);
				TextView status = (TextView) view.findViewById(R.id.status);
				// The numeric status is looked up in the return_status array by its decimal text,
				// for example status 2 as "2".
				status.setText(ShopUtils.getValueInStrMap(obj.dealStatus + "",
						returnStatus));

				// A final copy is needed because the click listener below reads this record after
				// the loop moves on.
				final FindReturnsRes retns = obj;
				view.findViewById(R.id.goodsListView).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								List<OrderDetail.Goods> goodses = new ArrayList<OrderDetail.Goods>();
								// For each goods id on the record, every goods in param.goods with
								// the same orderGid is added. The result follows the order of
								// orderGids, and an id listed twice adds its goods twice.
								for (Long l : retns.orderGids) {
									long gid = l;
									for (OrderDetail.Goods g : param.goods) {
										if (Utils.eq(Long.valueOf(g.orderGid), Long.valueOf(gid))) {
											goodses.add(g);
										}
									}
								}
								OrderReturnViewGoods.Param p = new OrderReturnViewGoods.Param();
								p.goods = goodses;
								uiHelper.OrderReturnViewGoods(
										OrderReturnView.this, p, null);
							}
						});

				// 拒绝
				View rejectReasonRow = view.findViewById(R.id.rejectReasonRow);
				View rejectReasonDividers = view
						.findViewById(R.id.rejectReasonDividers);
				// The reject row and its divider are shown only for REJECT records. defaultString
				// turns a null reason into empty text.
				if (obj.dealStatus == BSConstant.returnStauts.REJECT) {
					rejectReasonRow.setVisibility(View.VISIBLE);
					rejectReasonDividers.setVisibility(View.VISIBLE);

					TextView rejectReason = (TextView) view
							.findViewById(R.id.rejectReason);
					rejectReason.setText(StringUtils.defaultString(obj.rejectReason));
				} else {
					rejectReasonRow.setVisibility(View.GONE);
					rejectReasonDividers.setVisibility(View.GONE);
				}

				TextView reason = (TextView) view.findViewById(R.id.reason);
				reason.setText(StringUtils.defaultString(obj.applyReason));

				// 取件人员
				View deliverlyRow = view.findViewById(R.id.deliverlyRow);
				View deliverlyDividers = view
						.findViewById(R.id.deliverlyDividers);
				// The pickup person's name and phone appear only while the record is in the
				// ROOM_SERVICE state.
				if (obj.dealStatus == BSConstant.returnStauts.ROOM_SERVICE) {
					deliverlyRow.setVisibility(View.VISIBLE);
					deliverlyDividers.setVisibility(View.VISIBLE);

					TextView deliverlyName = (TextView) view
							.findViewById(R.id.deliverlyName);
					deliverlyName.setText(StringUtils.defaultString(obj.deliverlyName));

					TextView deliverlyTel = (TextView) view
							.findViewById(R.id.deliverlyTel);
					deliverlyTel.setText(StringUtils.defaultString(obj.deliverlyTel));
				} else {
					deliverlyRow.setVisibility(View.GONE);
					deliverlyDividers.setVisibility(View.GONE);
				}

				// A record with null details gets no log rows.
				if (obj.details != null) {
					TableLayout tableLayout = (TableLayout) view
							.findViewById(R.id.tableLayout);
					for (FindReturnsDetail detail : obj.details) {
						// The Date constructor reads operateTime as milliseconds since the epoch.
						String dateStr = DateUtils.toyyyyMMddHHmm(new Date(
								detail.operateTime));
						// A detail whose status matches none of the four branches leaves text
						// empty, and an empty row is still added.
						String text = "";
						if (detail.dealStatus == BSConstant.returnStauts.IN_PROGRESS) {
							// Each log string is a format pattern that takes the formatted date as
							// its single argument.
							text += String.format(logInProgress, dateStr);
						} else if (detail.dealStatus == BSConstant.returnStauts.ROOM_SERVICE) {
							text += String.format(logRoomService, dateStr);
						} else if (detail.dealStatus == BSConstant.returnStauts.REJECT) {
							text += String.format(logReject, dateStr);
						} else if (detail.dealStatus == BSConstant.returnStauts.SIGN) {
							text += String.format(logSign, dateStr);
						}
						createTextView(tableLayout,text);
					}
				}
			}
		}
	}
	
	/**
	 * Builds one log row: a full-width, wrap-height text view with small-margin horizontal padding
	 * and the default text color, appended to the given table.
	 */
	private void createTextView(ViewGroup parent, String text) {
		TextView textView = new TextView(this);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		textView.setPadding(activityMarginSmall, activityHorizontalPadding, activityMarginSmall, activityHorizontalPadding);
		textView.setTextColor(defaultTextColor);
		textView.setTextSize(systemUtils.px2sp(R.dimen.content_text_size_small));
		textView.setText(text);
		parent.addView(textView);
	}
}
