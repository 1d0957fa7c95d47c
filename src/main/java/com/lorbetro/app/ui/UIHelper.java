/*
 * Launches the app's screens and builds its standard dialogs. Each launcher builds an explicit
 * intent for one target screen, puts that screen's parameter object under a fixed extra key, and
 * starts it. Context forms ask for a result only when they are given both a request code and an
 * Activity. Fragment forms send any result back to the fragment itself. The alert and
 * single-choice dialogs are shown at once, while the input, bottom and progress dialogs are
 * returned unshown for the caller to show and dismiss. The class has no fields, and callers share
 * one instance through UIHelper_.getInstance_.
 */
package com.lorbetro.app.ui;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.lorbetro.app.R;
import com.lorbetro.app.ui.app.Freeback_;
import com.lorbetro.app.ui.app.MainActivity;
import com.lorbetro.app.ui.app.MainActivity_;
import com.lorbetro.app.ui.favourites.Favourites;
import com.lorbetro.app.ui.favourites.Favourites_;
import com.lorbetro.app.ui.footprint.Footprint_;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.goods.GoodsDetailImgs_;
import com.lorbetro.app.ui.goods.GoodsDetail_;
import com.lorbetro.app.ui.goods.HotGoods;
import com.lorbetro.app.ui.goods.HotGoods_;
import com.lorbetro.app.ui.order.OrderConfirm_;
import com.lorbetro.app.ui.order.OrderDetailUI;
import com.lorbetro.app.ui.order.OrderDetailUI_;
import com.lorbetro.app.ui.order.OrderEvaluate;
import com.lorbetro.app.ui.order.OrderEvaluateView;
import com.lorbetro.app.ui.order.OrderEvaluateView_;
import com.lorbetro.app.ui.order.OrderEvaluate_;
import com.lorbetro.app.ui.order.OrderListMain;
import com.lorbetro.app.ui.order.OrderListMain_;
import com.lorbetro.app.ui.order.OrderReturn;
import com.lorbetro.app.ui.order.OrderReturnView;
import com.lorbetro.app.ui.order.OrderReturnViewGoods;
import com.lorbetro.app.ui.order.OrderReturnViewGoods_;
import com.lorbetro.app.ui.order.OrderReturnView_;
import com.lorbetro.app.ui.order.OrderReturn_;
import com.lorbetro.app.ui.search.SearchGoods_;
import com.lorbetro.app.ui.search.SearchMain;
import com.lorbetro.app.ui.search.SearchMain_;
import com.lorbetro.app.ui.shop.ShopCategroyGoodsList;
import com.lorbetro.app.ui.shop.ShopCategroyGoodsList_;
import com.lorbetro.app.ui.shop.ShopCategrys;
import com.lorbetro.app.ui.shop.ShopCategrys_;
import com.lorbetro.app.ui.shop.ShopComplaints;
import com.lorbetro.app.ui.shop.ShopComplaintsView;
import com.lorbetro.app.ui.shop.ShopComplaintsView_;
import com.lorbetro.app.ui.shop.ShopComplaints_;
import com.lorbetro.app.ui.shop.ShopDetailInfo_;
import com.lorbetro.app.ui.shop.ShopEvaluateList;
import com.lorbetro.app.ui.shop.ShopEvaluateList_;
import com.lorbetro.app.ui.shop.ShopEvaluateView;
import com.lorbetro.app.ui.shop.ShopEvaluateView_;
import com.lorbetro.app.ui.shop.ShopGoodsList;
import com.lorbetro.app.ui.shop.ShopGoodsList_;
import com.lorbetro.app.ui.shop.ShopHomeMain;
import com.lorbetro.app.ui.shop.ShopHomeMain_;
import com.lorbetro.app.ui.site.SiteList_;
import com.lorbetro.app.ui.user.UserDetail_;
import com.lorbetro.app.ui.zxing.MipcaActivityCapture;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope makes every injection point receive the same object. The InflateParams
 * suppression covers inflating the dialog layout with a null parent in bulidDialogForInput.
 */
@EBean(scope = EBean.Scope.Singleton)
@SuppressLint("InflateParams")
public class UIHelper {
	/**
	 * 返回主界面
	 */
	public void Main(Context context,MainActivity.Param param,Integer requestCode) {
		// The intent is explicit: it names the target class, so the system starts exactly that
		// screen.
		Intent intent = new Intent(context, MainActivity_.class);
		// With CLEAR_TOP, if the main screen is already in the task, every activity above it is
		// finished and that existing instance comes to the front, so the user returns to it rather
		// than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The target can find the parameter only under this exact key string, so the key and the
		// reading screen must change together.
		intent.putExtra("MainActivity.param", param);
		// A result can only come back to an Activity, so both conditions must hold. For example,
		// an application context with requestCode 5 falls through to a plain start, and no result
		// is ever delivered.
		if (requestCode != null && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			// This branch is also taken for an Activity when requestCode is null, which means no
			// result is expected.
			context.startActivity(intent);
		}
	}

	/**
	 * 商家主界面
	 */
	public void ShopHomeMain(Context context,ShopHomeMain.Param param,Integer requestCode){
		Intent intent = new Intent(context, ShopHomeMain_.class);
		// This key has no ".Param" suffix, unlike most other launchers, so copy keys exactly when
		// adding callers.
		intent.putExtra("ShopHomeMain", param);
		if (requestCode != null && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

    /**
     * The fragment must be attached, because its activity supplies the package for the explicit
     * intent.
     */
    public void ShopHomeMain(Fragment fragment,ShopHomeMain.Param param,Integer requestCode){
        Intent intent = new Intent(fragment.getActivity(), ShopHomeMain_.class);
        intent.putExtra("ShopHomeMain", param);
        // Starting through the fragment delivers the result to the fragment's own onActivityResult
        // instead of its host activity's.
        if(requestCode!=null){
            fragment.startActivityForResult(intent, requestCode);
        }else{
            fragment.startActivity(intent);
        }
    }
	/*
     * 商品详情
     */
	public void GoodsDetail(Context context,GoodsDetail.Param param,Integer requestCode) {
        Intent intent = new Intent(context, GoodsDetail_.class);
        // GoodsDetail_ reads its parameter under this bare screen name.
        intent.putExtra("GoodsDetail", param);
        if (requestCode != null && context instanceof Activity)
        {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else
        {
            context.startActivity(intent);
        }
    }
	/**
	 * 热销
	 */
	public void HotGoods(Fragment fragment,HotGoods.Param param,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), HotGoods_.class);
		// The key here is the class name plus ".Param".
		intent.putExtra("HotGoods.Param", param);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}
	/**
	 * 商家收藏主页面
	 */
	public void FavouritesMain(Fragment fragment,Favourites.Param param,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), Favourites_.class);
		intent.putExtra("Favourites.Param", param);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}
	/**
	 *地址
	 */
	public void SiteList(Fragment fragment,Integer requestCode){
		// No extras are added: the target is chosen only by its class, and any data it needs must
		// come from elsewhere.
		Intent intent = new Intent(fragment.getActivity(), SiteList_.class);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}
	
	/**
	 * 我的足迹
	 */
	public void Footprint(Context context,Integer requestCode){
		// Footprint takes no parameter, so the Context and Fragment forms differ only in how the
		// screen is started and where a result goes.
		Intent intent = new Intent(context, Footprint_.class);
		if (requestCode != null && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
	
	public void Footprint(Fragment fragment,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), Footprint_.class);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}

    public void ShopGoodsList(Context context,ShopGoodsList.Param param,Integer requestCode){
        Intent intent = new Intent(context, ShopGoodsList_.class);
		// The parameter is stored under the bare screen name, with no suffix.
		intent.putExtra("ShopGoodsList",param);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
    
    /**
	 * 个人设置
	 */
	public void UserDetail(Fragment fragment,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), UserDetail_.class);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}
	
	/**
	 * 意见反馈
	 */
	public void Freeback(Fragment fragment,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), Freeback_.class);
		if (requestCode != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}

    public void ShopCategroyGoodsList(Context context,ShopCategroyGoodsList.Param param,Integer requestCode){
        Intent intent = new Intent(context, ShopCategroyGoodsList_.class);
        // This key uses a lowercase ".param" suffix, so it must match that exact casing.
        intent.putExtra("ShopCategroyGoodsList.param",param);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void ShopCategrys(Context context, ShopCategrys.Param param,Integer requestCode){
        Intent intent = new Intent(context, ShopCategrys_.class);
        intent.putExtra("ShopCategrys.param",param);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void ShopEvaluateList(Context context,ShopEvaluateList.Param param,Integer requestCode){
        Intent intent = new Intent(context, ShopEvaluateList_.class);
        intent.putExtra("ShopEvaluateList.Param",param);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void ShopEvaluateView(Fragment fragment,ShopEvaluateView.Param param,Integer requestCode){
        Intent intent = new Intent(fragment.getActivity(), ShopEvaluateView_.class);
        // Only a Fragment form exists for this screen, so it is started from a fragment, and its
        // result returns to that fragment.
        intent.putExtra("ShopEvaluateView.Param",param);
        if(requestCode!=null){
            fragment.startActivityForResult(intent, requestCode);
        }else{
            fragment.startActivity(intent);
        }
    }

    public void OrderListMain(Context context,OrderListMain.Param param,Integer requestCode){
        Intent intent = new Intent(context, OrderListMain_.class);
        intent.putExtra("OrderListMain.Param",param);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
	
	public void OrderListMain(Fragment fragment,OrderListMain.Param param,Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), OrderListMain_.class);
		intent.putExtra("OrderListMain.Param",param);
		if(requestCode!=null){
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}

     /*
      * 商家信息详情
      */
     public void ShopDetailInfo(Context context, long sid, Integer requestCode) {
        Intent intent = new Intent(context, ShopDetailInfo_.class);
        // The shop id travels as a primitive long extra rather than inside a Param object.
        intent.putExtra("sid", sid);
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /***
     * 查看图片详情
     * @param context
     * @param imgs
     * @param img
     */
    public void GoodsDetailImgs(Context context,ArrayList<String> imgs,String img){
        // No request code is taken: the image viewer is always started plainly and never returns a
        // result.
        Intent it=new Intent(context,GoodsDetailImgs_.class);
        // The full list goes with the image that was tapped, so the viewer can show that one image
        // within the list.
        it.putExtra("imgs", imgs);
        it.putExtra("img", img);
        context.startActivity(it);
    }

	/**
	 * 订单确认
	 */
	public void OrderConfirm(Context context, OrderDetailUI.Param param, Integer requestCode){
        Intent intent = new Intent(context, OrderConfirm_.class);
        // The confirm screen takes the same Param type and key as the order detail screen, so a
        // single Param object can feed either screen.
        intent.putExtra("OrderDetailUI.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
	public void OrderConfirm(Fragment fragment, OrderDetailUI.Param param, Integer requestCode){
		Intent intent = new Intent(fragment.getActivity(), OrderConfirm_.class);
		intent.putExtra("OrderDetailUI.Param",param);
		if(requestCode!=null){
			fragment.startActivityForResult(intent, requestCode);
		}else{
			fragment.startActivity(intent);
		}
	}

	/**
	 * 订单详情
	 */
	public void OrderDetailUI(Context context, OrderDetailUI.Param param, Integer requestCode){
        Intent intent = new Intent(context, OrderDetailUI_.class);
        intent.putExtra("OrderDetailUI.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
	
	public void OrderDetailUI(Fragment fragment, OrderDetailUI.Param param, Integer requestCode){
	    Intent intent = new Intent(fragment.getActivity(), OrderDetailUI_.class);
	    intent.putExtra("OrderDetailUI.Param",param);
	    if(requestCode!=null){
	        fragment.startActivityForResult(intent, requestCode);
	    }else{
	        fragment.startActivity(intent);
	    }
	}


    /**
     * 投诉
     */
    public void ShopComplaints(Context context, ShopComplaints.Param param, Integer requestCode){
        Intent intent = new Intent(context, ShopComplaints_.class);
        intent.putExtra("ShopComplaints", param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


    public void ShopComplaintsView(Context context, ShopComplaintsView.Param param, Integer requestCode){
        Intent intent = new Intent(context, ShopComplaintsView_.class);
        intent.putExtra("ShopComplaintsView", param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void OrderReturn(Context context, OrderReturn.Param param, Integer requestCode){
        Intent intent = new Intent(context, OrderReturn_.class);
        // The key is just "Param", with no screen prefix.
        intent.putExtra("Param", param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void OrderReturnView(Context context, OrderReturnView.Param param, Integer requestCode){
        Intent intent = new Intent(context, OrderReturnView_.class);
        intent.putExtra("OrderReturnView", param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void OrderReturnViewGoods(Context context, OrderReturnViewGoods.Param param, Integer requestCode){
        Intent intent = new Intent(context, OrderReturnViewGoods_.class);
        intent.putExtra("OrderReturnViewGoods", param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void OrderEvaluate(Context context, OrderEvaluate.Param param, Integer requestCode){
        Intent intent=new Intent(context, OrderEvaluate_.class);
        intent.putExtra("OrderEvaluate.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void OrderEvaluateView(Context context, OrderEvaluateView.Param param, Integer requestCode){
        Intent intent=new Intent(context, OrderEvaluateView_.class);
        intent.putExtra("OrderEvaluate.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * oid and status go in the screen's Param, under the key it reads.
     */
    public void OrderDetailUI(Context context,long oid,byte status){
        // This is a shortcut that builds the Param from the order id and status, so callers need
        // not build one themselves.
        OrderDetailUI.Param param = new OrderDetailUI.Param();
        param.oid = oid;
        param.status = status;
        // A null request code means this shortcut always does a plain start and never waits for a
        // result.
        OrderDetailUI(context, param, null);
    }

    /**
     * 搜索主界面
     */

    public void SearchMain(Context context,SearchMain.Param param,Integer requestCode){
        Intent intent=new Intent(context, SearchMain_.class);
        intent.putExtra("SearchMain.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public void SearchMain(Fragment fragment,SearchMain.Param param,Integer requestCode){
		Intent intent=new Intent(fragment.getActivity(), SearchMain_.class);
		intent.putExtra("SearchMain.Param",param);
		if(requestCode!=null){
			fragment.startActivityForResult(intent, requestCode);
		}else{
			fragment.startActivity(intent);
		}
	}

	/**
	 * 二维码扫描
	 */

	public void MipcaActivityCapture(Context context,SearchMain.Param param,Integer requestCode){
		// This targets the scanner class itself rather than an underscore-suffixed one, and it
		// passes the search Param under the search screen's key.
		Intent intent=new Intent(context, MipcaActivityCapture.class);
		intent.putExtra("SearchMain.Param",param);
		// Like Main, CLEAR_TOP returns to an existing scanner instance in the task and finishes
		// any activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (context instanceof Activity && requestCode != null) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

    public void SearchGoods(Context context,SearchMain.Param param,Integer requestCode){
        Intent intent=new Intent(context, SearchGoods_.class);
        // The goods search results screen reads the same SearchMain.Param key as the search entry
        // screen.
        intent.putExtra("SearchMain.Param",param);
        if (context instanceof Activity && requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

	/**
	 * 构建输入对话框
	 * @param context
	 * @param titleId 标题Id
	 * @param contentHintId  输入框提示
	 * @param onClickListener 确认按钮所触发的事件
	 * @return
	 */
	@SuppressLint("InflateParams")
	public DialogPlus bulidDialogForInput(Context context,int titleId,int contentHintId,DialogOnClickListener onClickListener){
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		// The layout is inflated with no parent because DialogPlus attaches it later through the
		// ViewHolder.
		View dialogContent=LayoutInflater.from(context).inflate(R.layout.dialog_for_input, null);
		builder.setContentHolder(new ViewHolder(dialogContent));
		builder.setCancelable(true);
		builder.setGravity(Gravity.CENTER);
		builder.setInAnimation(R.drawable.dialog_in);
		builder.setOutAnimation(R.drawable.dialog_out);
		// The dialog is created but not shown; the caller must call show() on the returned object.
		DialogPlus dialog=builder.create();
		dialogContent.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the dialog directly, without telling the listener.
				dialog.dismiss();
			}
		});
		dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, OK does nothing at all. The dialog also stays open here,
				// so the listener or the caller must dismiss it.
				if(onClickListener!=null){
					TextView content=(TextView) dialogContent.findViewById(R.id.content);
					// The listener receives whatever text is in the input field at the moment OK
					// is tapped, which may be an empty string.
					onClickListener.onClick(content.getText().toString(), v);
				}
			}
		});
		// Title and hint are set after create() on the same inflated view, so they show up in the
		// dialog.
		TextView title=(TextView) dialogContent.findViewById(R.id.title);
		title.setText(titleId);
		TextView content=(TextView) dialogContent.findViewById(R.id.content);
		content.setHint(contentHintId);
		return dialog;
	}
	
	/**
	 * 构建对话框
	 * @param context
	 * @param contentId 提示内容
	 * @param onClickListener 确定
	 */
	public void bulidAlertForConfirm(Context context,int contentId,final DialogInterface.OnClickListener onClickListener){
		MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
		builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
		builder.content(contentId);
		builder.contentColorRes(R.color.primary);
		builder.positiveText(R.string.btn_ok);
		builder.positiveColorRes(R.color.primary);
		builder.negativeText(R.string.btn_cancle);
		builder.negativeColorRes(R.color.primary);
		// The callback maps MaterialDialog's buttons onto a DialogInterface-style listener.
		builder.callback(new MaterialDialog.ButtonCallback() {
			
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				// The listener is called unconditionally, with BUTTON_POSITIVE as the button code.
				// Callers therefore must pass a non-null listener and can compare the button value
				// as they would for a platform dialog.
				onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
			
			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
				// Cancel only closes the dialog, and the caller's listener is never called for it.
				dialog.dismiss();
			}
		});
		// The dialog is shown right away and is not returned, so the caller cannot dismiss it
		// programmatically.
		builder.show();
	}
	
	/**
	 * 显示对话框
	 * @param context
	 * @param contentId 
	 */
	public void bulidAlert(Context context, int contentId) {
		// This resolves the resource id to text and reuses the String form, so both forms look the
		// same.
		String msg = context.getResources().getString(contentId);
		bulidAlert(context, msg);
	}
	
	/**
	 * 显示对话框
	 * @param context
	 * @param content 
	 */
	public void bulidAlert(Context context,String content){
		MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
		builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
		builder.contentColorRes(R.color.primary);
		builder.content(content);
		// The only button sits in the negative slot with an OK label, and it has no callback: it
		// just closes the alert.
		builder.negativeText(R.string.btn_ok);
		builder.negativeColorRes(R.color.primary);
		builder.show();
	}
	
	/**
	 * 单选对话框
	 * @param context
	 * @param titleId
	 * @param itemArrayId
	 * @param listCallbackSingleChoice
	 */
	public void bulidForSingleChoice(Context context,int titleId,int itemArrayId,MaterialDialog.ListCallbackSingleChoice listCallbackSingleChoice){
		MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
		builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
		builder.contentColorRes(R.color.primary);
		builder.title(titleId);
		builder.items(itemArrayId);
		builder.negativeColor(R.string.btn_ok);
		builder.positiveColorRes(R.color.primary);
		builder.negativeText(R.string.btn_cancle);
		builder.negativeColorRes(R.color.primary);
		// Index 0 starts preselected, so the first entry of the item array is chosen unless the
		// user picks another.
		builder.itemsCallbackSingleChoice(0,listCallbackSingleChoice);
		builder.show();
	}

	/**
	 * 在底部显示弹框
	 * @param context
	 * @param contentHolder 需要显示的内部数据
	 * @param gravity 对话框位置
	 * @return
	 */
	public DialogPlus bulidDialogInBottom(Context context,Holder contentHolder,int gravity){
		// Position comes only from gravity; pass Gravity.BOTTOM to show it at the
		// bottom.
		DialogPlusBuilder builder = DialogPlus.newDialog(context);
		builder.setContentHolder(contentHolder);
		builder.setCancelable(true);
		builder.setGravity(gravity);
		// Unlike the input dialog, no in or out animation is set, and the dialog is returned
		// unshown.
		return builder.create();
	}
	
	public MaterialDialog createProgressDialog(Context context,String msg){
		MaterialDialog.Builder builder=new MaterialDialog.Builder(context);
		builder.theme(com.afollestad.materialdialogs.Theme.DARK);
		// Passing true makes the progress indeterminate (a spinner), so the 0 maximum has no
		// effect.
		builder.progress(true, 0);
		builder.content(msg);
		builder.widgetColorRes(R.color.white);
		builder.contentColorRes(R.color.white);
		// build() returns the dialog without showing it, so the caller controls when it is shown
		// and when it is dismissed.
		return builder.build();
	}

	/**
	 * 确认按钮
	 *
	 */
	public interface DialogOnClickListener{
		/**
		 * The first argument is the text entered in the input field when OK is tapped, and the
		 * second is the OK button view.
		 */
		void onClick(String content,View view);
	}
}
