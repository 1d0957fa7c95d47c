/*
 * Lists one kind of the user's orders, picked by the Param type in its arguments, loading pages
 * through findData. OrderListAdapter receives this fragment, and every clickable view of a row
 * sends its clicks to buttonOnclickListener. That listener opens the shop or the order detail, or
 * asks before signing. Signing runs in the background and reloads from the first page on success,
 * and returning from the detail reloads too.
 */
package com.lorbetro.app.ui.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.adapter.order.OrderListAdapter;
import com.lorbetro.app.api.RestOrder;
import com.lorbetro.app.api.RestOrderOperation;
import com.lorbetro.app.api.RestReturns;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.order.Order;
import com.lorbetro.app.common.OrderButtonType;
import com.lorbetro.app.ui.AbstractListFragmentAutoLoadMore;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.rest.RestService;

/**
 * One of my order lists, chosen by OrderListMain.Param.type, loaded page by page.
 */
@EFragment(R.layout.listview_loadmore)
public class OrderListFragment extends AbstractListFragmentAutoLoadMore<Order> {

	/**
	 * This is the request code of the detail screen, which onDetailResult matches.
	 */
	private static final int RCODE_DETAIL = 1;

	@RestService
	RestOrder restOrder;
	@RestService
	RestOrderOperation restOrderOperation;
	@RestService
	RestReturns restReturns;

	OrderListMain.Param param;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created by OrderListMain with the Param in its arguments.
		param = (OrderListMain.Param) getArguments().getSerializable(OrderListMain.Param.KEY);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public AbstractListAdapter<Order> getAdapter() {
		// The adapter receives this fragment, which holds buttonOnclickListener.
		return new OrderListAdapter(getActivity(), new ArrayList<Order>(), this);
	}

	@Override
	public RestRes<PageRes<Order>> findData(Page page) {
		// Example: type 2 gives orders not yet evaluated and 3 gives finished ones. Type 1, and
		// any other value, gives unfinished ones.
		switch (param.type) {
			case 2:
				return restOrder.findNotEvaluated(page);
			case 3:
				return restOrder.findFinished(page);
			default:
				return restOrder.findUnfinished(page);
		}
	}

	/**
	 * The one listener of every clickable view in a row. The tag is a String[]: the action, then
	 * the shop or order id (and for "Goods" the order status).
	 */
	public View.OnClickListener buttonOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String[] tag = (String[]) v.getTag();
			// tag[1] is parsed before the action is checked, so every tag must carry a number
			// there, even for actions not handled below.
			final long id = Long.parseLong(tag[1]);
			if ("Shop".equals(tag[0])) {
				ShopHomeMain.Param p = new ShopHomeMain.Param();
				p.sid = id;
				uiHelper.ShopHomeMain(OrderListFragment.this, p, null);
			} else if ("Goods".equals(tag[0])) {
				OrderDetailUI.Param p = new OrderDetailUI.Param();
				p.oid = id;
				// status comes from tag[2], which only "Goods" tags carry.
				p.status = Byte.parseByte(tag[2]);
				// With RCODE_DETAIL, the return from the detail lands in onDetailResult.
				uiHelper.OrderDetailUI(OrderListFragment.this, p, RCODE_DETAIL);
			} else if (OrderButtonType.Sign.equals(tag[0]) || OrderButtonType.RefundedOk.equals(tag[0])) {
				// The same confirmation as the detail's sign buttons.
				uiHelper.bulidAlertForConfirm(getActivity(), R.string.lable_dialog_sign, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// tag[0] tells doSign which service to call.
						doSign(tag[0], id);
					}
				});
			}
		}
	};

	/**
	 * 签收，或签收退换货(RefundedOk)
	 */
	@Background
	@IgnoredWhenDetached
	void doSign(String type, long oid) {
		try {
			// Sign goes to the order operation service; RefundedOk goes to the returns service's
			// confirm.
			RestRes<Object> res = OrderButtonType.Sign.equals(type) ? restOrderOperation.sign(oid) : restReturns.confirm(oid);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				ToastUtils.toastMessage(R.string.i_success);
				// The list reloads from page one so it shows the order's new state.
				loadFirstPage();
			}
		} catch (Exception e) {
			// On any failure the list is left as it was.
			bsErrorUtils.handleException(null, e);
		}
	}

	/**
	 * Reloads whatever the detail returned: the screens it opened may have changed the order too.
	 */
	@OnActivityResult(RCODE_DETAIL)
	void onDetailResult(int resultCode) {
		// resultCode is not checked, so the list reloads even when the user simply backed out of
		// the detail.
		loadFirstPage();
	}
}
