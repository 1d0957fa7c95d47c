/*
 * Shows one order fetched by id and lets the user act on it according to its state. load() fetches
 * the order on a background thread and stores it in order, then loadDataForUI() fills the views on
 * the UI thread and calls initButton() to choose which footer buttons and menu items appear. The
 * actions (sign, cancel, confirm a return receipt) call the server in the background and, on
 * success, set RESULT_OK and either reload or close. Screens opened with a request code come back
 * through the @OnActivityResult methods, which reload or patch the order.
 */
package com.lorbetro.app.ui.order;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsListInOrderAdapter;
import com.lorbetro.app.api.RestComplaint;
import com.lorbetro.app.api.RestOrder;
import com.lorbetro.app.api.RestOrderOperation;
import com.lorbetro.app.api.RestReturns;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.GetOrderInfoReq;
import com.lorbetro.app.common.DateUtils;
import com.lorbetro.app.common.FormatUtils;
import com.lorbetro.app.common.Utils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.shop.ShopComplaints;
import com.lorbetro.app.ui.shop.ShopComplaintsView;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.io.Serializable;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

/**
 * 订单详情
 */
@EActivity(R.layout.order_detail)
@OptionsMenu(value = {R.menu.menu_order_detail})
public class OrderDetailUI extends BaseActivity {
	// Launch arguments, passed as an Intent extra under KEY; oid and status are both sent with the
	// fetch request in load().
	public static class Param implements Serializable {
		public static final String KEY = "OrderDetailUI.Param";
		/**
		 * order.id
		 */
		public long oid;
		/**
		 * 订单状态
		 */
		public byte status;
	}
	@Extra(Param.KEY)
	Param param;
	@RestService
	RestOrder restOrder;
	@RestService
	RestOrderOperation restOrderOperation;
	@RestService
	RestReturns restReturns;
	@RestService
	RestComplaint restComplaint;
	@ViewById
	NoScrollListView goodsListView;
	@ViewById
	TextView orderNo,state,money,address,arrivalTime,contact,shopName,goodsCount,createTime,deliveryMan;
	@ViewById
	View footButtons,deliveryManRow,deliveryManRowDividers;
	// Indexed directly by order.status in loadDataForUI, so every status value must be a valid
	// index into this array.
	@StringArrayRes(R.array.order_status)
	String[] orderStatus;
	@ViewById
	Button btnSign,btnComment,btnRefundedOk;
	GoodsListInOrderAdapter goodsAdapter;
	@StringRes(R.string.formatPrice)
	String formatPrice;
	@StringRes(R.string.formatPrice2)
	String formatPrice2;
	@OptionsMenuItem
	MenuItem menuEvaluateView,menuRefunded,menuRefundedView,menuCancel,menuComplaints,menuComplaintsView;
	// Request codes handed to uiHelper; a returning screen is routed to the @OnActivityResult
	// method declared with the same code.
	public final int RCODE_COMMENT=1,RCODE_RETURN=2,RCODE_RETURN_VIEW=3,RCODE_COMPLAINTS=4;//返回值
	// Null until the first successful load(); later loads replace it, and the action methods read
	// its id.
	OrderDetail order;
	@Override
	protected void afterViews() {
		super.afterViews();
		// Rows map to OrderDetail.Goods items; a null item opens nothing.
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderDetail.Goods item=(OrderDetail.Goods)goodsListView.getAdapter().getItem(position);
				if(item!=null){
					openGoodsDetail(item);
				}
			}
		});
	}
	/**
	 * 评论查看
	 */
	@OptionsItem
	void menuEvaluateView(){
		OrderEvaluateView.Param p=new OrderEvaluateView.Param();
		p.oid=param.oid;
		uiHelper.OrderEvaluateView(this, p, null);
	}
	/**
	 * 退换货
	 */
	@OptionsItem
	void menuRefunded(){
		// Ignored until the order has loaded, because the return screen needs the whole order
		// object.
		if(order!=null){
		OrderReturn.Param p=new OrderReturn.Param();
		p.order=order;
		uiHelper.OrderReturn(this, p, RCODE_RETURN);
		}
	}
	/**
	 * 退换货查看
	 */
	@OptionsItem
	void menuRefundedView(){
		if(order!=null){
			OrderReturnView.Param p=new OrderReturnView.Param();
			p.oid=order.id;
			p.goods=order.goods;
			// Signing the return there reloads the detail, as a return application does.
			uiHelper.OrderReturnView(this, p, RCODE_RETURN);
			}
	}
	/**
	 * 取消订单
	 */
	@OptionsItem
	void menuCancel(){
		// The cancel request is sent only after the user confirms in the dialog.
		uiHelper.bulidAlertForConfirm(this,R.string.lable_dialog_cancal, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doCancle();
			}
		});
	}
	/**
	 * 投诉
	 */
	@OptionsItem
	void menuComplaints(){
		ShopComplaints.Param p=new ShopComplaints.Param();
		p.oid=order.id;
		uiHelper.ShopComplaints(this, p, RCODE_COMPLAINTS);
	}
	/**
	 * 从投诉页面返回
	 */
	@OnActivityResult(RCODE_COMPLAINTS)
	void onResultComplaints(int resultCode){
		// A filed complaint changes complaintStatus, so the order is fetched again to refresh the
		// menu.
		if(resultCode==RESULT_OK){
			load();
		}
	}
	/**
	 * 查看投诉
	 */
	@OptionsItem
	void menuComplaintsView(){
		ShopComplaintsView.Param p=new ShopComplaintsView.Param();
		p.oid=order.id;
		uiHelper.ShopComplaintsView(this, p, null);
	}
	/**
	 * 确认签收
	 */
	@Click
	void btnSign(){
		// Confirming receipt of a normal delivery goes through the same confirm-dialog pattern as
		// cancel.
		uiHelper.bulidAlertForConfirm(this,R.string.lable_dialog_sign, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doSign();
			}
		});
	}
	/**
	 * 确认签收(退款)
	 */
	@Click
	void btnRefundedOk(){
		// Used when the order is in APPLY_RETURN with returnStatus ROOM_SERVICE; it confirms the
		// return receipt instead of signing the order.
		uiHelper.bulidAlertForConfirm(this,R.string.lable_dialog_sign, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doReceiving();
			}
		});
		
	}
	/**
	 * 退换货返回
	 */
	@OnActivityResult(RCODE_RETURN)
	void btnRefundedForResult(int resultCode){
		// Also receives results from the return-view screen, which is opened with the same code.
		if(resultCode==RESULT_OK){
			load();
		}
	}
	/**
	 * 评价
	 */
	@Click
	void btnComment(){
		OrderEvaluate.Param p=new OrderEvaluate.Param();
		p.oid=param.oid;
		uiHelper.OrderEvaluate(this, p,RCODE_COMMENT);
	}
	/**
	 * 评价返回
	 */
	@OnActivityResult(RCODE_COMMENT)
	void btnCommentForResult(int resultCode){
		if(resultCode==RESULT_OK){//更新状态
			// The order is updated locally instead of reloaded: evaluateStatus 2 makes initButton
			// offer the view-evaluation menu in place of the comment button.
			order.evaluateStatus=2;
			order.isAllowEvaluate=0;//不允许评价
			loadDataForUI();
		}
	}
	/**
	 * 隐藏所有底边按钮和菜单
	 */
	void goneButton(){
		// Clears every button and menu item so that initButton() only has to switch on what the
		// current state allows.
		footButtons.setVisibility(View.GONE);
		btnSign.setVisibility(View.GONE);
		btnRefundedOk.setVisibility(View.GONE);
		btnComment.setVisibility(View.GONE);
		menuEvaluateView.setVisible(false);
		menuRefunded.setVisible(false);
		menuRefundedView.setVisible(false);
		menuCancel.setVisible(false);
		menuComplaints.setVisible(false);
		menuComplaintsView.setVisible(false);
	}
	/**
	 * 底边按钮(根据当前状态来动态显示)
	 */
	void initButton(){
		// Each rule below is checked on its own, so several controls can show at once. Example:
		// HAVE_SIGNED with isAllowReturnReplace 1, evaluateStatus 1 and isAllowEvaluate 1 shows
		// the return menu and the comment button, and the footer appears.
		if(order!=null){
			goneButton();
			byte status=order.status;
			if(status==BSConstant.OrderStatus.BEING_DELIVERY){//配送中
				btnSign.setVisibility(View.VISIBLE);//确认签收(直接确认)
			}
			// The refund sign-off appears only when both the order status and the return status
			// match.
			if(status==BSConstant.OrderStatus.APPLY_RETURN && order.returnStatus==BSConstant.returnStauts.ROOM_SERVICE){
				btnRefundedOk.setVisibility(View.VISIBLE);//确认签收(退款)
			}

			if((status==BSConstant.OrderStatus.HAVE_SIGNED || status==BSConstant.OrderStatus.APPLY_CHANGE) && order.isAllowReturnReplace==1){
				menuRefunded.setVisible(true);
			}
			// Evaluation is offered only after signing. evaluateStatus 1 with permission gives the
			// comment button, and 2 gives the view-evaluation menu.
			if(status==BSConstant.OrderStatus.HAVE_SIGNED || status==BSConstant.OrderStatus.APPLY_CHANGE ||status==BSConstant.OrderStatus.APPLY_RETURN){
				if(order.evaluateStatus==1 && order.isAllowEvaluate==1){
					btnComment.setVisibility(View.VISIBLE);//评价
				}else if(order.evaluateStatus==2){
					menuEvaluateView.setVisible(true);//查看评价
				}
			}
			// An unknown complaint status plus permission offers a new complaint. Any positive
			// status offers viewing it instead.
			if(Utils.isUnknown(order.complaintStatus) && order.isAllowComplaint==1){
				menuComplaints.setVisible(true);//投诉
			}else if(order.complaintStatus>0){
				menuComplaintsView.setVisible(true);//查看投诉
			}
			if(!Utils.isUnknown(order.returnStatus)){
				menuRefundedView.setVisible(true);//退换货[查看](审核)
			}
			// Cancel is allowed before delivery starts, or during delivery only once isTimeout is
			// 1.
			if(status==BSConstant.OrderStatus.FOR_CONFIRM || status==BSConstant.OrderStatus.FOR_DELIVERY || (status==BSConstant.OrderStatus.BEING_DELIVERY && order.isTimeout==1) ){
				menuCancel.setVisible(true);//取消订单
			}
			footButtons.setVisibility(View.GONE);
			// The footer bar is shown only when at least one of its three buttons is visible.
			if(btnSign.getVisibility()==View.GONE && btnRefundedOk.getVisibility()==View.GONE && btnComment.getVisibility()==View.GONE ){
				footButtons.setVisibility(View.GONE);
			}else{
				footButtons.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	@Background
	protected void load() {
		// Runs on a background thread. The progress dialog is dismissed in finally, so it closes
		// on success, on failure and on exceptions.
		showDialog();
		try {
			GetOrderInfoReq req=new GetOrderInfoReq();
			req.setOid(param.oid);
			req.setStatus(param.status);
			RestRes<OrderDetail> res=restOrder.get(req);
			// inspect() gets the response before success() is checked. On failure, order keeps its
			// previous value and the UI is not refilled.
			bsErrorUtils.inspect(res);
			if(res.success()){
				order=res.getData();
				loadDataForUI();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}finally{
			dismissDialog();
		}
	}
	/**
	 * 订单先于菜单加载完成时, 菜单创建后再显示
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// If the order arrived before the menu was created, the UI is filled again here so the
		// menu items receive their visibility.
		if(order!=null){
			loadDataForUI();
		}
		return super.onCreateOptionsMenu(menu);
	}
	@UiThread
	void loadDataForUI(){
		// The menu items are null until the options menu exists. Returning early here defers the
		// whole fill to onCreateOptionsMenu.
		if(menuComplaints==null){
			return;
		}
		orderNo.setText(order.code);
		state.setText(orderStatus[order.status]);
		String sMoney=String.format(formatPrice, order.totalPrice);//总计
		// The delivery fee is appended only when it is positive. For a fee of 0, only the
		// formatted total is shown.
		if(order.deliveryFee>0){//配送费
			sMoney+=FormatUtils.formatDecimal(formatPrice2,order.deliveryFee);
		}
		money.setText(sMoney);
		createTime.setText(DateUtils.toyyyyMMddHHmm(new Date(order.createTime)));
		// An arriveTime of 0 means no forecast, so the unknown label is shown instead of a date.
		if(order.arriveTime==0){
			arrivalTime.setText(R.string.unknown);
		}else{
			arrivalTime.setText(FormatUtils.format(this, R.string.arriveTimeForecast,new Date(order.arriveTime)));
		}
		if(order!=null){
			String s=order.customerGeography.getSimpleDesc();
			address.setText(s);
			// defaultString turns a null name or mobile into an empty string. A missing name
			// therefore gives a leading space followed by the mobile.
			s=StringUtils.defaultString(order.customerGeography.fullname);
			s+=" ";
			s+=StringUtils.defaultString(order.customerGeography.mobile);
			contact.setText(s);
			//配送员信息
			if(StringUtils.isNotEmpty(order.deliverlyName)){
			deliveryManRow.setVisibility(View.VISIBLE);
			deliveryManRowDividers.setVisibility(View.VISIBLE);
			deliveryMan.setText(String.format("%1$s %2$s", order.deliverlyName,order.deliverlyTel));
			}else{
				deliveryManRow.setVisibility(View.GONE);
				deliveryManRowDividers.setVisibility(View.GONE);
			}
			
		}
		shopName.setText(StringUtils.defaultString(order.shopName));
		// The adapter is rebuilt on every fill so that the list reflects the newly loaded goods.
		goodsCount.setText((order.goods.size())+"");
		goodsAdapter=new GoodsListInOrderAdapter(this, order.goods);
		goodsListView.setAdapter(goodsAdapter);
		// The complaint menu title follows the same unknown-status test that initButton uses.
		if(!Utils.isUnknown(order.complaintStatus)){
			menuComplaints.setTitle(R.string.menu_lable_order_complaints_view);
		}else{
			menuComplaints.setTitle(R.string.menu_lable_order_complaints);
		}

		
		initButton();
	}
	/**
	 * 查看商品详细信息
	 */
	void openGoodsDetail(OrderDetail.Goods goods){
		// The goods id and version are passed on, so the detail screen opens the version that was
		// ordered.
		GoodsDetail.Param param = new GoodsDetail.Param();
		param.gid = goods.gid;
		param.version=goods.version;
		uiHelper.GoodsDetail(this, param, null);
	}
	/**
	 * 查看店铺详情
	 */
	@Click
	void shopName(){
		if(order!=null){
		ShopHomeMain.Param param=new ShopHomeMain.Param();
		param.sid=order.sid;
		uiHelper.ShopHomeMain(this, param, null);
		}
	}

	/**
	 * 签收
	 */
	@Background
	void doSign() {
		try {
			RestRes<Object> res=restOrderOperation.sign(order.id);
			bsErrorUtils.inspect(res);
			if(res.success()){
				ToastUtils.toastMessage("签收成功");
				// RESULT_OK tells the caller the order changed; the reload then refreshes this
				// screen.
				setResult(RESULT_OK);
				load();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
	/**
	 * 取消
	 */
	@Background
	void doCancle() {
		try {
			RestRes<Object> res=restOrderOperation.cancel(order.id);
			bsErrorUtils.inspect(res);
			if(res.success()){
				ToastUtils.toastMessage(R.string.i_success);
				setResult(RESULT_OK);
				// A cancelled order is not shown again; the screen closes after telling the
				// caller.
				finish();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
	
	/**
	 * 签收(退换货)
	 */
	@Background
	void doReceiving() {
		try {
			RestRes<Object> res=restReturns.confirm(order.id);
			bsErrorUtils.inspect(res);
			if(res.success()){
				ToastUtils.toastMessage(R.string.i_success);
				// Set locally before the reload, and replaced by the server's value when that
				// reload succeeds.
				order.status=BSConstant.OrderStatus.APPLY_CHANGE;
				setResult(RESULT_OK);
				load();
			}
		} catch (Exception e) {
			bsErrorUtils.handleException(null, e);
		}
	}
}
