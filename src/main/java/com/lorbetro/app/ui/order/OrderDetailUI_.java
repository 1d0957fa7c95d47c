/*
 * Extends OrderDetailUI with its runtime wiring: onCreate fills resource strings, shared helpers,
 * REST clients and the Param extra, then sets the order_detail layout, which triggers
 * onViewChanged to bind views and click handlers and finally call afterViews. Menu items are
 * cached when the options menu is built, and item clicks and activity results are routed to the
 * matching superclass methods. Dialog and view-update methods are re-posted to the main thread,
 * while load, sign, receiving, cancel and login-check work runs on BackgroundExecutor. A local
 * broadcast receiver is active only between onResume and onPause.
 */
package com.lorbetro.app.ui.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.api.RestComplaint_;
import com.lorbetro.app.api.RestOrderOperation_;
import com.lorbetro.app.api.RestOrder_;
import com.lorbetro.app.api.RestReturns_;
import com.lorbetro.app.app.MyApplication_;
import com.lorbetro.app.bsbean.APPBean_;
import com.lorbetro.app.bsbean.AppCommonBean_;
import com.lorbetro.app.common.SystemUtils_;
import com.lorbetro.app.common.bserrors.BSErrorUtils_;
import com.lorbetro.app.ui.UIHelper_;
import com.lorbetro.app.ui.custom.NoScrollListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailUI_
    extends OrderDetailUI
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.param, which writes the Param, and injectExtras_, which
     * reads it back, so both sides always agree.
     */
    public final static String PARAM_EXTRA = "OrderDetailUI.Param";
    /**
     * Per-instance notifier fired by every setContentView overload; onCreate makes it the current
     * notifier while init_ registers this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching local broadcast to the superclass updateAPP with the delivering
     * context and intent.
     */
    private final BroadcastReceiver updateAPPReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            updateAPP(context,intent);
        }

    };
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so listener registration during init_ and
        // super.onCreate attaches to it; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the fields, helpers and param are already set
        // when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, which still works because setContentView notifies
        // onViewChangedNotifier_ directly, binding the views and running afterViews.
        setContentView(R.layout.order_detail);
    }

    /**
     * Registers this activity on the notifier onCreate just installed, then fills fields declared
     * in OrderDetailUI: format strings and the order-status array from resources, singleton
     * helpers, new REST clients bound to this activity, and the Param extra.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        formatPrice = resources_.getString(R.string.formatPrice);
        formatPrice2 = resources_.getString(R.string.formatPrice2);
        orderStatus = resources_.getStringArray(R.array.order_status);
        app = MyApplication_.getInstance();
        bsErrorUtils = BSErrorUtils_.getInstance_(this);
        uiHelper = UIHelper_.getInstance_(this);
        appCommonBean = AppCommonBean_.getInstance_(this);
        appBean = APPBean_.getInstance_(this);
        systemUtils = SystemUtils_.getInstance_(this);
        restReturns = new RestReturns_(this);
        restOrderOperation = new RestOrderOperation_(this);
        restComplaint = new RestComplaint_(this);
        restOrder = new RestOrder_(this);
        injectExtras_();
        // The filter gets its single action here, before onResume first registers the receiver
        // with it.
        intentFilter1_.addAction("com.lorbetro.app.update");
    }

    /**
     * Each overload notifies after the layout is attached so findViewById in onViewChanged sees
     * the new views; calling any of them again rebinds every view field and reruns afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderDetailUI_.IntentBuilder_ intent(Context context) {
        return new OrderDetailUI_.IntentBuilder_(context);
    }

    /**
     * With a fragment, startForResult delivers the result to that fragment rather than to its
     * activity.
     */
    public static OrderDetailUI_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderDetailUI_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key becomes onBackPressed here, only on the first press
        // (repeat count 0), so holding the key doesn't repeat it; at every level the event still
        // reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view field is looked up by ID; an ID absent from the current layout leaves its
        // field null.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        error = hasViews.findViewById(R.id.error);
        btnRefundedOk = ((Button) hasViews.findViewById(R.id.btnRefundedOk));
        contact = ((TextView) hasViews.findViewById(R.id.contact));
        footButtons = hasViews.findViewById(R.id.footButtons);
        createTime = ((TextView) hasViews.findViewById(R.id.createTime));
        btnComment = ((Button) hasViews.findViewById(R.id.btnComment));
        deliveryMan = ((TextView) hasViews.findViewById(R.id.deliveryMan));
        orderNo = ((TextView) hasViews.findViewById(R.id.orderNo));
        goodsCount = ((TextView) hasViews.findViewById(R.id.goodsCount));
        deliveryManRowDividers = hasViews.findViewById(R.id.deliveryManRowDividers);
        deliveryManRow = hasViews.findViewById(R.id.deliveryManRow);
        btnSign = ((Button) hasViews.findViewById(R.id.btnSign));
        shopName = ((TextView) hasViews.findViewById(R.id.shopName));
        state = ((TextView) hasViews.findViewById(R.id.state));
        goodsListView = ((NoScrollListView) hasViews.findViewById(R.id.goodsListView));
        address = ((TextView) hasViews.findViewById(R.id.address));
        money = ((TextView) hasViews.findViewById(R.id.money));
        arrivalTime = ((TextView) hasViews.findViewById(R.id.arrivalTime));
        // Listeners are attached only to views that were found, so a layout without one of these
        // IDs doesn't fail here; tapping the error view retries load.
        if (error!= null) {
            error.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailUI_.this.load();
                }

            });
        }
        if (btnComment!= null) {
            btnComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailUI_.this.btnComment();
                }

            });
        }
        if (btnSign!= null) {
            btnSign.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailUI_.this.btnSign();
                }

            });
        }
        if (shopName!= null) {
            shopName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailUI_.this.shopName();
                }

            });
        }
        if (btnRefundedOk!= null) {
            btnRefundedOk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OrderDetailUI_.this.btnRefundedOk();
                }

            });
        }
        // Last, so afterViews sees every view field and listener in place.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Re-caches the six menu items each time the menu is built, replacing items from any
        // earlier menu.
        this.getMenuInflater().inflate(R.menu.menu_order_detail, menu);
        menuEvaluateView = menu.findItem(R.id.menuEvaluateView);
        menuComplaintsView = menu.findItem(R.id.menuComplaintsView);
        menuCancel = menu.findItem(R.id.menuCancel);
        menuComplaints = menu.findItem(R.id.menuComplaints);
        menuRefundedView = menu.findItem(R.id.menuRefundedView);
        menuRefunded = menu.findItem(R.id.menuRefunded);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the six known item IDs; only other IDs are answered by super.
        boolean handled_ = true;
        int itemId_ = item.getItemId();
        if (itemId_ == R.id.menuCancel) {
            menuCancel();
        } else {
            if (itemId_ == R.id.menuComplaintsView) {
                menuComplaintsView();
            } else {
                if (itemId_ == R.id.menuComplaints) {
                    menuComplaints();
                } else {
                    if (itemId_ == R.id.menuRefunded) {
                        menuRefunded();
                    } else {
                        if (itemId_ == R.id.menuEvaluateView) {
                            menuEvaluateView();
                        } else {
                            if (itemId_ == R.id.menuRefundedView) {
                                menuRefundedView();
                            } else {
                                handled_ = super.onOptionsItemSelected(item);
                            }
                        }
                    }
                }
            }
        }
        return handled_;
    }

    private void injectExtras_() {
        // param is left untouched when the intent has no extras or lacks PARAM_EXTRA.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PARAM_EXTRA)) {
                param = ((OrderDetailUI.Param) extras_.getSerializable(PARAM_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so param follows the new intent, not the one the activity was created
        // with.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Live only while resumed; LocalBroadcastManager does not queue update broadcasts sent
        // while paused, so those are missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateAPPReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so each resume registers the receiver once and
        // each pause removes it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateAPPReceiver_);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes only the result code to the handler for each request code; the data intent is not
        // forwarded, and other codes go to super alone.
        switch (requestCode) {
            case  1 :
                btnCommentForResult(resultCode);
                break;
            case  2 :
                btnRefundedForResult(resultCode);
                break;
            case  4 :
                onResultComplaints(resultCode);
                break;
            case  90 :
                onLoginResult(resultCode);
                break;
        }
    }

    @Override
    public void dismissDialog() {
        // Posting to the main-looper handler lets background code call this; it is posted even
        // from the main thread, so the change happens on a later loop pass, not before return.
        // showDialog, showNetError, hiddenNetError and loadDataForUI below work the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OrderDetailUI_ .super .dismissDialog();
            }

        }
        );
    }

    @Override
    public void showDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OrderDetailUI_ .super .showDialog(msg);
            }

        }
        );
    }

    @Override
    public void showNetError() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OrderDetailUI_ .super .showNetError();
            }

        }
        );
    }

    @Override
    public void hiddenNetError() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OrderDetailUI_ .super .hiddenNetError();
            }

        }
        );
    }

    @Override
    public void loadDataForUI() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                OrderDetailUI_ .super .loadDataForUI();
            }

        }
        );
    }

    @Override
    public void beforeCheckLogin(final Runnable runable) {
        // Returns at once; the superclass check runs on a BackgroundExecutor thread with runable
        // passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailUI_ .super .beforeCheckLogin(runable);
                } catch (Throwable e) {
                    // A Throwable from the background run goes to the default uncaught-exception
                    // handler; load, doSign, doReceiving and doCancle below follow the same
                    // pattern.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void load() {
        // The superclass load runs on a worker thread, where views must not be touched directly;
        // the posted overrides above exist for that.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailUI_ .super .load();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void doSign() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailUI_ .super .doSign();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void doReceiving() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailUI_ .super .doReceiving();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void doCancle() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderDetailUI_ .super .doCancle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent; fragmentSupport_ is set only by the Fragment constructor and
     * decides where results go.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderDetailUI_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailUI_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must already be attached, since its activity becomes the builder's
            // context.
            super(fragment.getActivity(), OrderDetailUI_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Result target order: a support fragment, then an Activity context via ActivityCompat
            // with any options set earlier (lastOptions); a non-Activity context falls back to
            // startActivity, so requestCode is dropped and no result returns.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Stores param under PARAM_EXTRA; Param must stay Serializable for injectExtras_ to read
         * it back.
         */
        public OrderDetailUI_.IntentBuilder_ param(OrderDetailUI.Param param) {
            return super.extra(PARAM_EXTRA, param);
        }

    }

}
