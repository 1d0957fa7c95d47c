/*
 * Shows the shopping cart grouped by shop, keeps the selection totals current, and turns the
 * selected shops into orders. load queues loadDefaultSite and then loadData on the same serial
 * background queue "1", so the default site is read before the cart request. Both results reach
 * freshForLoadData on the UI thread. That method sorts shops by delivery range through
 * processScope, binds or refreshes the adapter, and recalculates the header count and totals.
 * Quantity changes, deletions and checkout call the REST services in the background, then update
 * the adapter's lists in place or reload the cart.
 */
package com.lorbetro.app.ui.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.cart.CartGoodsAdapter;
import com.lorbetro.app.api.RestCart;
import com.lorbetro.app.api.RestGoods;
import com.lorbetro.app.api.RestOrder;
import com.lorbetro.app.api.RestOrderOperation;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.DeleteCartReq;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.cart.GoodsInCart;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Prop;
import com.lorbetro.app.bean.common.Site;
import com.lorbetro.app.bean.common.goods.SendFee;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bean.order.CreateOrdersRes;
import com.lorbetro.app.bean.order.UpdateGoodsInCartReq;
import com.lorbetro.app.bean.order.UpdateGoodsInCartRes;
import com.lorbetro.app.common.FormatUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.BaseFragment;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.AddAndSubView;
import com.lorbetro.app.ui.custom.MyCheckbox;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.order.OrderConfirm_;
import com.lorbetro.app.ui.order.OrderDetailUI;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.cart_fragment)
public class CartFragment extends BaseFragment {

	/**
	 * Tag stored on the edit button while edit mode is on; doEdit toggles the tag between this
	 * value and an empty string and passes it to the adapter.
	 */
	public static final String STATUS_EDIT = "edit";//状态编辑

	@StringRes(R.string.cart_lable_format_head_title)
	String formatHeadTitle;//购物车标题格式
	@StringRes(R.string.cart_lable_head_complete)
	String cartHeadComplete;//购物车完成

	@ViewById
	TextView countTextView,// 购物车合计
			doEdit;// 编辑按钮
	@ViewById
	MyCheckbox selectAll;// 全选

	@StringRes(R.string.goods_stock)
	String stockStr;
	@StringRes(R.string.cart_lable_head_edit)
	String cartHeadEdit;// 购物车编辑
	@StringRes(R.string.formatPrice)
	String formatPrice;
	@StringRes(R.string.formatClearing)
	String formatClearing;

	@ViewById
	View fareLayout, editPanel, selectPanel;
	@ViewById
	TextView address;
	@ViewById
	TextView total;
	@ViewById
	TextView fare;
	@ViewById
	TextView clearing;

	@ViewById
	ListView goodsList;

	CartGoodsAdapter adapter;

	@RestService
	RestGoods restGoods;
	@RestService
	RestCart restCart;
	@RestService
	RestOrderOperation restOrderOperation;
	@RestService
	RestOrder restOrder;

	/**
	 * Default delivery site; it stays null until loadDefaultSite finds one, and while it is null
	 * processScope leaves the shop order unchanged.
	 */
	private Site site;

	/**
	 * Request codes route activity results to onOrderConfirmResult and onResultForSite.
	 */
	private final int RCODE_ORDER_CONFIRM = 1;

	private final int RCODE_SITE = 0;

	// 排序送货范围之内的商品
	private void processScope(List<FindGoodsInCartRes> list) {
		if (list == null)
			return;
		if (site == null)
			return;
		// Shops are split and rejoined so in-range shops come first, and each group keeps the
		// server's order.
		List<FindGoodsInCartRes> scopeList = new ArrayList<FindGoodsInCartRes>();
		List<FindGoodsInCartRes> outScopeList = new ArrayList<FindGoodsInCartRes>();
		for (FindGoodsInCartRes cart : list) {
			LatLng src = new LatLng(site.latitude, site.longitude);
			LatLng dec = new LatLng(cart.geography.latitude, cart.geography.longitude);
			int distance = ShopUtils.getDistanceM(src, dec);
			int timeConsuming = ShopUtils.getTimeConsuming(cart.distanceTimeRules, distance);
			cart.timeConsuming = timeConsuming;
			// A time of 0 or less from the shop's distance-time rules marks it out of range, so it
			// is placed after every in-range shop.
			cart.isOutScope = timeConsuming <= 0;
			if (!cart.isOutScope) {
				scopeList.add(cart);
				continue;
			}
			outScopeList.add(cart);
		}
		// The list is reordered in place, so when carts is passed in, the field itself ends up
		// sorted.
		list.clear();
		list.addAll(scopeList);
		list.addAll(outScopeList);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
		// Toggling select-all selects or clears every shop in the adapter and recalculates the
		// totals.
		selectAll.setOnCheckedChangeListener(new MyCheckbox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyCheckbox myCheckbox, boolean isChecked) {
				selectAll(isChecked);
			}
		});
	}

	@Override
	protected void load() {
		super.load();
		loadDefaultSite();
		loadData();
	}

	@IgnoredWhenDetached
	void swithchSite() {
		// On RESULT_OK, onResultForSite reloads the default site and re-sorts the cart.
		uiHelper.SiteList(this, RCODE_SITE);
	}

	@OnActivityResult(RCODE_SITE)
	void onResultForSite(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			loadDefaultSite();
		}
	}

	@Background(serial = "1")
	void loadDefaultSite() {
		try {
			// Blocking call on the serial queue; the cart request queued after it waits until it
			// returns.
			site = appCommonBean.getDefaultSite();
			if (site != null)
				loadDefaultSiteForUI(site);
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@IgnoredWhenDetached
	@UiThread
	void loadDefaultSiteForUI(Site site) {
		if (site != null) {
			address.setText(site.getSimpleDesc());
			// Re-sorts the already loaded cart against the new site; if the cart has not arrived
			// yet, carts is null and freshForLoadData returns at once.
			freshForLoadData(carts, true);
		}

	}

	@Click
	void doEdit(View view) {
		// The tag is null before the first click, so the first click enters edit mode.
		String tag = (String) view.getTag();
		if (STATUS_EDIT.equals(tag)) {//退出编辑
			view.setTag("");
			selectPanel.setVisibility(View.VISIBLE);
			editPanel.setVisibility(View.GONE);
			doEdit.setText(cartHeadEdit);
		} else {//编辑
			view.setTag(STATUS_EDIT);
			selectPanel.setVisibility(View.GONE);
			editPanel.setVisibility(View.VISIBLE);
			doEdit.setText(cartHeadComplete);
		}
		if (adapter != null) {
			adapter.setStatus((String) view.getTag());
		}
	}

	private List<FindGoodsInCartRes> carts = null;

	@Background(serial = "1")
	@IgnoredWhenDetached
	@Trace
	void loadData() {
		try {
			RestRes<List<FindGoodsInCartRes>> res = restCart.find();
			bsErrorUtils.inspect(res);
			if (res.success()) {
				// The field keeps the list so a later site change can re-sort it without another
				// request.
				carts = res.getData();
				freshForLoadData(carts, false);
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(this, e);
		}
	}

	@Click
	@IgnoredWhenDetached
	void clearing() {
		List<Long> ids = new ArrayList<Long>();
		// Before the first load there is no adapter, so nothing is selected and the user is asked
		// to pick goods.
		List<FindGoodsInCartRes> lists = adapter == null ? new ArrayList<FindGoodsInCartRes>() : adapter.findSelectShopInCart();
		for (FindGoodsInCartRes cart : lists)
			ids.add(cart.sid);
		if (ids.size() > 0)
			doClearing(ids);
		else
			ToastUtils.toastMessage(R.string.i_select_goods);
	}

	@Click
	void clear() {
		// Id 0 is passed because clearing the whole cart targets no single shop or item.
		doDelete(BSConstant.CartDelTYpe.CLEAR, 0);
	}

	/** 全选或反选 */
	@IgnoredWhenDetached
	void selectAll(boolean isChecked) {
		if (adapter != null) {
			adapter.selectAll(isChecked);
			statistics();
		}
	}

	/** 统计,包括total,fare,clearing */
	@IgnoredWhenDetached
	@UiThread
	public void statistics() {
		int count = 0;// 总数量
		float priceTotal = 0;// 选中的商品
		float sendFee = 0;// 店铺运费
		float goodsSendFee = 0;// 商品运费
		// Only selected shops count toward the price, fares and item count.
		List<FindGoodsInCartRes> shops = adapter.findSelectShopInCart();
		for (FindGoodsInCartRes cartsInShop : shops) {
			float total = 0;
			for (GoodsInCart cart : cartsInShop.goodsList) {
				count += cart.count;
				// For example, 2 items at 10.5 add 21 to the shop subtotal; each line's goods fee
				// is added once, whatever the count.
				total += cart.count * cart.goodsInfo.price;
				if (cart.goodsInfo.sendFee != null) {
					goodsSendFee += cart.goodsInfo.sendFee.goodsSendFee;
				}
			}
			SendFee feeInfo = cartsInShop.sendFee;
			// The shop's fee applies while the subtotal is under its free-delivery condition. A fee
			// of 0 never applies.
			if (feeInfo != null && feeInfo.shopSendFee > 0 && total < feeInfo.sendFeeCondition) {
				sendFee += feeInfo.shopSendFee;
			}
			priceTotal += total;
		}
		// For example, subtotal 21 with shop fee 5 and condition 30 gives 26, plus any goods fees.
		float priceEnd = priceTotal + sendFee + goodsSendFee;
		total.setText(FormatUtils.formatDecimal(formatPrice, priceEnd));
		if ((sendFee + goodsSendFee) > 0) {
			fareLayout.setVisibility(View.VISIBLE);
			fare.setText(FormatUtils.formatDecimal(formatPrice, sendFee + goodsSendFee));
		} else {
			fareLayout.setVisibility(View.GONE);
		}

		clearing.setText(String.format(formatClearing, count));

		headTotal();
	}

	/** 设置购物车上的合计 */
	@IgnoredWhenDetached
	@UiThread
	void headTotal() {
		// Counts every item in the cart, selected or not, unlike the selected-only count in
		// statistics.
		int headTotal = 0;
		for (FindGoodsInCartRes findGoodsInCartRes : adapter.getDatas())
			for (GoodsInCart goods : findGoodsInCartRes.goodsList)
				headTotal += goods.count;
		countTextView.setText(String.format(formatHeadTitle, headTotal));
	}

	@IgnoredWhenDetached
	@Trace
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void freshForLoadData(List<FindGoodsInCartRes> list, boolean scrollToTop) {
		if (list == null)
			return;

		processScope(list);// 排序

		// The adapter is created on the first data; afterwards it is reused and its selection
		// reset by initSelects, and select-all is unchecked to match.
		if (adapter == null) {
			adapter = new CartGoodsAdapter(getActivity(), list, this);
			goodsList.setAdapter(adapter);
		} else {
			adapter.setDatas(list);
			adapter.initSelects();
			adapter.notifyDataSetChanged();
		}
		// 是否滚动到顶部
		if (scrollToTop)
			goodsList.setSelection(0);
		headTotal();
		selectAll.setChecked(false);
		statistics();
	}

	/**
	 * Tag object on a quantity widget; onNumChange reads cartId from it to build the update
	 * request.
	 */
	public static class CartItemInfo {

		public int buyCount;
		public long cartId;
		public long gid;
		public List<Prop> skuInfo;

		@Override
		public String toString() {
			return "CartItemInfo{" + "buyCount=" + buyCount + ", cartId=" + cartId + ", gid=" + gid
					+ ", skuInfo=" + skuInfo + '}';
		}
	}

	@Background
	@IgnoredWhenDetached
	public void modifyGoods(UpdateGoodsInCartReq req) {
		try {
			RestRes<UpdateGoodsInCartRes> res = restCart.updateGoodsInCart(req);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				// The stored count comes from the server response, not the requested value.
				GoodsInCart cart = adapter.getGoodsInCart(req.cartId);
				if (cart != null)
					cart.count = res.getData().count;
				headTotal();
				statistics();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
		// The list is redrawn from the adapter's counts whether the update succeeded or failed.
		freshList();
	}

	@UiThread
	void freshList() {
		adapter.notifyDataSetChanged();
	}

	public AddAndSubView.OnNumChange onNumChange = new AddAndSubView.OnNumChange() {
		@Override
		public void change(View view, int count, int buyCount) {
			// The view's tag must be a CartItemInfo; the requested quantity is buyCount.
			CartItemInfo cartItemInfo = (CartItemInfo) view.getTag();
			UpdateGoodsInCartReq req = new UpdateGoodsInCartReq();
			req.cartId = cartItemInfo.cartId;
			req.count = buyCount;
			modifyGoods(req);
		}
	};

	/**
	 * 1 删除一个商品 2 删除一个店铺的购物车 3 清空购物车
	 */
	void doDelete(final byte type, final long id) {
		// A type that matches none of the three constants leaves tips at 0.
		int tips = 0;
		if (BSConstant.CartDelTYpe.SHOP == type)
			tips = R.string.cart_lable_delete_shop;
		else if (BSConstant.CartDelTYpe.CART == type)
			tips = R.string.cart_lable_delete_goods;
		else if (BSConstant.CartDelTYpe.CLEAR == type)
			tips = R.string.cart_lable_delete_clear;
		// The server delete runs only after the user confirms in the dialog.
		uiHelper.bulidAlertForConfirm(getActivity(), tips, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete(type, id);
			}
		});
	}

	/** 删除 */
	@Background
	@IgnoredWhenDetached
	void delete(byte type, long id) {
		try {
			DeleteCartReq req = new DeleteCartReq();
			req.type = type;
			req.id = id;
			RestRes<Object> res = restCart.delete(req);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				ToastUtils.toastMessage(R.string.i_success);
				// The local list changes only after the server reports success.
				deleteUI(type, id);
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}

	@IgnoredWhenDetached
	@UiThread
	void deleteUI(byte type, long id) {
		// Clearing empties the adapter's list directly; the other types remove a single item or
		// shop by id.
		if (BSConstant.CartDelTYpe.CLEAR == type) {
			adapter.getDatas().clear();
		} else if (BSConstant.CartDelTYpe.CART == type) {
			adapter.deleteByCartId(id);
		} else if (BSConstant.CartDelTYpe.SHOP == type) {
			adapter.deleteByShopId(id);
		}
		adapter.notifyDataSetChanged();
		headTotal();
		statistics();
	}

	@Background
	@Trace
	void doClearing(List<Long> sids) {
		// The progress dialog is dismissed in finally, so it closes on success, failure or
		// exception.
		showDialogById(R.string.i_submit);
		try {
			CreateOrderReq req = new CreateOrderReq();
			req.geography = appCommonBean.getGeography();
			req.sidList = sids;
			RestRes<CreateOrdersRes> res = restOrderOperation.create(req);
			bsErrorUtils.inspect(res);
			if (res.success()) {
				List<Long> ids = res.getData().getSuccessOrderIds();
				// Only a single created order opens the confirm screen.
				if (ids.size() == 1) {
					Intent intent = new Intent(getActivity(), OrderConfirm_.class);
					OrderDetailUI.Param param = new OrderDetailUI.Param();
					param.oid = ids.get(0);
					intent.putExtra("OrderDetailUI.Param", param);
					startActivityForResult(intent, RCODE_ORDER_CONFIRM);
				}
				// The cart is read again: goods left out of the orders stay in it.
				loadData();
				ToastUtils.toastMessage(R.string.i_submit_success);
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		} finally {
			dismissDialog();
		}
	}

	@OnActivityResult(RCODE_ORDER_CONFIRM)
	void onOrderConfirmResult(int resultCode) {
		// The cart is reloaded whatever the result code, because the order screen may have changed
		// it.
		loadData();
	}

	public View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds an action name followed by a numeric id; Long.parseLong throws if the
			// id is not a number.
			String[] item = (String[]) v.getTag();
			String action = item[0];
			if ("shop".equals(action)) {
				long sid = Long.parseLong(item[1]);
				ShopHomeMain.Param param = new ShopHomeMain.Param();
				param.sid = sid;
				uiHelper.ShopHomeMain(getActivity(), param, null);
			} else if ("searchGoods".equals(action)) {
				long gid = Long.parseLong(item[1]);
				GoodsDetail.Param param = new GoodsDetail.Param();
				param.gid = gid;
				// Goods detail is always opened at the latest version constant.
				param.version = BSConstant.GOODS_LAST_VERSION;
				uiHelper.GoodsDetail(getActivity(), param, null);
			} else if ("del_shop".equals(action)) {
				doDelete(BSConstant.CartDelTYpe.SHOP, Long.parseLong(item[1]));
			} else if ("del_goods".equals(action)) {
				doDelete(BSConstant.CartDelTYpe.CART, Long.parseLong(item[1]));
			} else if ("switch".equals(action)) {
				swithchSite();
			}
		}
	};
}
