/*
 * Lets the user choose goods of an order and give a reason, then sends a return or replacement
 * request. submit first checks that goods are chosen, then validate applies the Required rule to
 * reason. On success, onValidationSucceeded builds the request and doSubmit sends it in the
 * background. The screen finishes with RESULT_OK only when the request succeeds.
 */
package com.lorbetro.app.ui.order;

import android.widget.EditText;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsListInOrderReturnAdapter;
import com.lorbetro.app.api.RestReturns;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.ApplyReturnReplaceReq;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.io.Serializable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 申请退换货：选择订单中的商品，填写原因
 */
@EActivity(R.layout.order_return)
public class OrderReturn extends BaseActivity {

	public static class Param implements Serializable {
		public static final String KEY = "Param";

		public OrderDetail order;
	}

	@Extra(Param.KEY)
	Param param;

	@RestService
	RestReturns restReturns;

	@ViewById
	NoScrollListView goodsListView;

	/**
	 * With trim = true, a reason made only of spaces counts as missing.
	 */
	@Required(order = 1, trim = true, messageResId = R.string.i_order_return_reason)
	@ViewById
	EditText reason;

	GoodsListInOrderReturnAdapter goodsAdapter;

	@Override
	protected void afterViews() {
		super.afterViews();
		// The adapter lists the order's goods and tracks which are chosen; findSelectIds returns
		// their ids.
		goodsAdapter = new GoodsListInOrderReturnAdapter(this, param.order.goods);
		goodsListView.setAdapter(goodsAdapter);
	}

	@Click
	void submit() {
		// The goods are checked before validate(), so a missing choice is reported before the
		// reason.
		if (goodsAdapter.findSelectIds().isEmpty()) {
			ToastUtils.toastMessage(R.string.i_select_goods);
			return;
		}
		validate();
	}

	@Override
	public void onValidationSucceeded() {
		ApplyReturnReplaceReq req = new ApplyReturnReplaceReq();
		req.oid = param.order.id;
		req.orderGids = goodsAdapter.findSelectIds();
		// The reason is sent as typed, without trimming.
		req.applyReason = reason.getText().toString();
		doSubmit(req);
	}

	@Background
	void doSubmit(ApplyReturnReplaceReq req) {
		// The dialog is shown from the background thread, and the finally block dismisses it
		// whatever the outcome.
		showDialogById(R.string.i_submit);
		try {
			RestRes<Object> res = restReturns.apply(req);
			bsErrorUtils.inspect(res);
			// RESULT_OK makes the order detail reload.
			if (res.success()) {
				ToastUtils.toastMessage(R.string.i_submit_success);
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			// On failure the screen stays open with its choices, so the user can submit again.
			bsErrorUtils.handleException(null, e);
		} finally {
			dismissDialog();
		}
	}
}
