/*
 * Hooks the shop home screen onto ShopHomeMain. onCreate makes this activity's notifier current,
 * then fills string, dimension, drawable and helper fields from resources and singletons, and
 * reads the Param from intent extras or saved state. It then sets the layout, whose
 * notifyViewChanged call reaches onViewChanged, which binds views and click handlers and then runs
 * afterViews. Screen-facing overrides repost the parent body to a main-looper handler, while shop
 * loading, favouriting and the login check run the parent body on BackgroundExecutor threads.
 * While the activity is resumed, a local receiver passes update broadcasts to updateAPP, and
 * IntentBuilder_ builds launch intents that carry a Param extra.
 */
package com.lorbetro.app.ui.shop;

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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestFavourites_;
import com.lorbetro.app.api.RestShop_;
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

public final class ShopHomeMain_
    extends ShopHomeMain
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the same text as the literal extra key used in injectExtras_ and IntentBuilder_.param,
     * so the three must stay in step.
     */
    public final static String PARAM_EXTRA = "ShopHomeMain";
    /**
     * Owned by this activity. The setContentView overrides notify it, and because onCreate makes
     * it current, registerOnViewChangedListener in init_ adds this activity as its listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Gets its single action in init_ and is used only when onResume registers the local receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Hands each matching broadcast to updateAPP, passing along the receiving context and intent
     * unchanged.
     */
    private final BroadcastReceiver updateAPPReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ShopHomeMain_ .this.updateAPP(context, intent);
        }

    }
    ;
    /**
     * Bound to the main looper, so Runnables posted by the overrides below run on the UI thread
     * whatever thread called them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The notifier swap must wrap both init_ and super.onCreate so that listener registration
     * lands on onViewChangedNotifier_. The previous notifier is restored before the layout is set.
     * setContentView comes last, so onViewChanged and afterViews see resource fields, helpers and
     * param already filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.shop_home_page);
    }

    /**
     * Every field set here is ready before super.onCreate runs. The Param is read from the intent
     * first and then replaced from saved state when one exists.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        this.lableFavorite = resources_.getString(R.string.shop_lable_favorite);
        this.lableNewGoods = resources_.getString(R.string.shop_lable_new);
        this.lableBad = resources_.getString(R.string.order_lable_evaluate_bad);
        this.lablePromGoods = resources_.getString(R.string.shop_lable_prom);
        this.sendFeeCondition = resources_.getString(R.string.formatSendFeeCondition);
        this.freeSendFee = resources_.getString(R.string.formatFreeFreight);
        this.lableQualified = resources_.getString(R.string.order_lable_evaluate_qualified);
        this.lableHasFavorite = resources_.getString(R.string.shop_lable_has_favorite);
        this.lableExcellent = resources_.getString(R.string.order_lable_evaluate_excellent);
        this.lableAllGoods = resources_.getString(R.string.shop_lable_all);
        this.promotionTypes = resources_.getStringArray(R.array.promotion_type);
        this.shopIcoSize = resources_.getDimensionPixelSize(R.dimen.shop_logo_size);
        this.goodsMargin = resources_.getDimensionPixelSize(R.dimen.activity_margin_least);
        this.imgHasFavorite = resources_.getDrawable(R.drawable.attention_red);
        this.imgFavorite = resources_.getDrawable(R.drawable.attention);
        this.app = MyApplication_.getInstance();
        this.appBean = APPBean_.getInstance_(this);
        this.bsErrorUtils = BSErrorUtils_.getInstance_(this);
        this.appCommonBean = AppCommonBean_.getInstance_(this);
        this.systemUtils = SystemUtils_.getInstance_(this);
        this.uiHelper = UIHelper_.getInstance_(this);
        this.restFavourites = new RestFavourites_(this);
        this.restShop = new RestShop_(this);
        injectExtras_();
        // When savedInstanceState is non-null, this overwrites the param taken from the intent,
        // even with null if nothing was stored under "param".
        restoreSavedInstanceState_(savedInstanceState);
        intentFilter1_.addAction("com.lorbetro.app.update");
    }

    /**
     * Each setContentView variant forwards to super and then notifies. Calling any of them again
     * looks up every view field afresh, reattaches listeners and reruns afterViews.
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

    /**
     * Builder entry points. The Fragment form makes startForResult launch through that fragment,
     * so the result is delivered to it.
     */
    public static ShopHomeMain_.IntentBuilder_ intent(Context context) {
        return new ShopHomeMain_.IntentBuilder_(context);
    }

    public static ShopHomeMain_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShopHomeMain_.IntentBuilder_(supportFragment);
    }

    /**
     * On platform versions below 5, the back key calls onBackPressed only on its first press
     * (repeat count 0), so holding the key does not trigger it repeatedly. The event still goes on
     * to super in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up each view field by id. An id absent from the layout leaves its field null, and
     * listeners are attached only to non-null views. Both the logo and the shop name route to
     * shopName().
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        error = hasViews.findViewById(R.id.error);
        badCount = ((TextView) hasViews.findViewById(R.id.badCount));
        distance = ((TextView) hasViews.findViewById(R.id.distance));
        favorite = ((TextView) hasViews.findViewById(R.id.favorite));
        recommendGoodsList = ((NoScrollListView) hasViews.findViewById(R.id.recommendGoodsList));
        allGoods = ((TextView) hasViews.findViewById(R.id.allGoods));
        promGoods = ((TextView) hasViews.findViewById(R.id.promGoods));
        newGoods = ((TextView) hasViews.findViewById(R.id.newGoods));
        excellentCount = ((TextView) hasViews.findViewById(R.id.excellentCount));
        qualifiedCount = ((TextView) hasViews.findViewById(R.id.qualifiedCount));
        promotionalInfo = ((TextView) hasViews.findViewById(R.id.promotionalInfo));
        shopName = ((TextView) hasViews.findViewById(R.id.shopName));
        ico = ((SimpleDraweeView) hasViews.findViewById(R.id.ico));
        time2 = ((TextView) hasViews.findViewById(R.id.time2));
        time = ((TextView) hasViews.findViewById(R.id.time));
        sendTime = ((TextView) hasViews.findViewById(R.id.sendTime));
        if (error!= null) {
            error.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.load();
                }

            }
            );
        }
        if (favorite!= null) {
            favorite.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.favorite();
                }

            }
            );
        }
        // The key and evaluateList views get click handlers but are not kept in fields, so this
        // local is reused for both lookups.
        View view = hasViews.findViewById(R.id.key);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.key();
                }

            }
            );
        }
        if (promGoods!= null) {
            promGoods.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.promGoods();
                }

            }
            );
        }
        if (allGoods!= null) {
            allGoods.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.allGoods();
                }

            }
            );
        }
        if (ico!= null) {
            ico.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.shopName();
                }

            }
            );
        }
        if (shopName!= null) {
            shopName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.shopName();
                }

            }
            );
        }
        if (newGoods!= null) {
            newGoods.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.newGoods();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.evaluateList);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShopHomeMain_ .this.evaluateList();
                }

            }
            );
        }
        // Runs only after all view fields and click listeners are in place.
        this.afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * search goes to menuSearch and menuCategroy goes to categroy, and both return true. Any other
     * item falls through to super, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result_ = true;
        int id_ = item.getItemId();

        if (id_ == R.id.search) {
            this.menuSearch();
        } else {
            if (id_ == R.id.menuCategroy) {
                this.categroy();
            } else {
                result_ = super.onOptionsItemSelected(item);
            }
        }

        return result_;
    }

    /**
     * With no extras, or no "ShopHomeMain" key, param keeps whatever value it already had.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ShopHomeMain")) {
                this.param = ((ShopHomeMain.Param) extras_.getSerializable("ShopHomeMain"));
            }
        }
    }

    /**
     * Re-reads the Param whenever the intent is replaced. A new intent without the key leaves the
     * previous param in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Saved under "param", which is a different key from the intent extra. Only
     * restoreSavedInstanceState_ reads this key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("param", param);
    }

    /**
     * A null bundle, as on first launch, leaves the intent's param untouched.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            this.param = ((ShopHomeMain.Param) savedInstanceState.getSerializable("param"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the activity is resumed. "com.lorbetro.app.update"
        // broadcasts sent while paused never reach updateAPP.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateAPPReceiver_, intentFilter1_);
    }

    /**
     * Unregisters before super.onPause, which pairs with the registration in onResume so the
     * receiver is never registered twice.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateAPPReceiver_);
        super.onPause();
    }

    /**
     * After super handles the result, request code 90 passes only resultCode to onLoginResult, and
     * the data intent is not used. Any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  90 :
                onLoginResult(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the parent body and returns at once, so it may be called from background tasks. The
     * real work runs later on the main thread, in posting order.
     */
    @Override
    public void showNetError() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.showNetError();
            }

        }
        );
    }

    /**
     * Queued like showNetError, so a hide called right after a show runs after that show.
     */
    @Override
    public void hiddenNetError() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.hiddenNetError();
            }

        }
        );
    }

    @Override
    public void dismissDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.dismissDialog();
            }

        }
        );
    }

    /**
     * msg is final so the posted Runnable can capture it. The dialog appears only when the main
     * thread reaches the post.
     */
    @Override
    public void showDialog(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.showDialog(msg);
            }

        }
        );
    }

    /**
     * Posted to the main thread, so the favourite display refreshes after the current UI work
     * finishes.
     */
    @Override
    public void freshFavourite() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.freshFavourite();
            }

        }
        );
    }

    /**
     * Same posting pattern, which lets loadShopInfo call it from its background thread.
     */
    @Override
    public void refreshShopInfo() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ShopHomeMain_. super.refreshShopInfo();
            }

        }
        );
    }

    /**
     * The parent body runs on a BackgroundExecutor thread and this method returns immediately. Any
     * Throwable goes to the default uncaught exception handler instead of being swallowed. The
     * runnable is passed through unchanged to the parent method.
     */
    @Override
    public void beforeCheckLogin(final Runnable runable) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopHomeMain_. super.beforeCheckLogin(runable);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent loading off the main thread, so network work does not block the UI. Results
     * reach the screen through the posted methods above.
     */
    @Override
    public void loadShopInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopHomeMain_. super.loadShopInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the parent favourite request in the background, with the same exception forwarding as
     * loadShopInfo.
     */
    @Override
    public void doFavourite() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ShopHomeMain_. super.doFavourite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents that open this activity. extra() returns the builder, so calls
     * can be chained before start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopHomeMain_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When it is present, startForResult launches
         * through the fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ShopHomeMain_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ShopHomeMain_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * There are three paths: through the fragment, through ActivityCompat with lastOptions
         * when the context is an Activity, or otherwise a plain startActivity. On the last path
         * requestCode is ignored and no result comes back.
         */
        @Override
        public void startForResult(int requestCode) {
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
         * Stores the Param under the same key that injectExtras_ reads, so the launched activity
         * receives it in init_.
         */
        public ShopHomeMain_.IntentBuilder_ param(ShopHomeMain.Param param) {
            return super.extra("ShopHomeMain", param);
        }

    }

}
