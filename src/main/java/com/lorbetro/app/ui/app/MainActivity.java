/*
 * Hosts a screen with four bottom tabs: home, find, cart and user. onCreate builds a TabManager on
 * R.id.content and starts MyService_ from a background thread, and onDestroy stops that service.
 * afterViews tags each tab TextView with its byte id, registers a fragment class under the same
 * id, then selects the tab from the Param extra or home. setSelect clears all four tabs,
 * highlights one and tells TabManager to switch. Cart and user taps must pass beforeCheckLogin
 * first, and Back closes the screen only when pressed twice within one second.
 */
package com.lorbetro.app.ui.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.common.TabManager;
import com.lorbetro.app.service.MyService_;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;

import java.io.Serializable;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;

/**
 * 主页面 <br/>
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {


    /**
     * Time of the last Back press in ms. It starts at 0, so the first press always shows the
     * toast.
     */
    private long mExitTime;

    @ViewById
    TextView home;

    @ViewById
    TextView find;

    @ViewById
    TextView user;

    @ViewById
    TextView cart;

    /**
     * Each tab has an off and an on drawable. clearAllSelection and setSelect swap between them.
     */
    @DrawableRes(R.drawable.home)
    Drawable homeDrawable;

    @DrawableRes(R.drawable.home_on)
    Drawable homeOnDrawable;

    @DrawableRes(R.drawable.find)
    Drawable findDrawable;

    @DrawableRes(R.drawable.find_on)
    Drawable findOnDrawable;

    @DrawableRes(R.drawable.user)
    Drawable userDrawable;

    @DrawableRes(R.drawable.user_on)
    Drawable userOnDrawable;

    @DrawableRes(R.drawable.cart_bottom)
    Drawable cartDrawable;

    @DrawableRes(R.drawable.cart_bottom_on)
    Drawable cartOnDrawable;

    /**
     * These are resolved ARGB colour values, not resource ids.
     */
    @ColorRes(R.color.default_text_color)
    int defaultTextColor;

    @ColorRes(R.color.orange)
    int themeColor;

    /**
     * Optional extra. When it is null, home is selected.
     */
    @Extra(Param.KEY)
    Param param;

    TabManager tabManager;

    /**
     * Kept so onDestroy stops the same service that was started.
     */
    Intent startIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterViews adds tabs to this manager, so it must exist by then.
        tabManager = new TabManager(this, R.id.content);
        tabManager.setHide(false);
        startService();

    }

    @Background
    void startService() {
        // startIntent is assigned on the background thread. Until that runs it stays null.
        startIntent = new Intent(this, MyService_.class);
        startService(startIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the background start has run.
        if (startIntent != null) {
            stopService(startIntent);
        }
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // setTag autoboxes each byte to a Byte, and selectMenu casts the tag back to Byte. The
        // tags must stay bytes, not ints.
        home.setTag(Param.HOME);
        find.setTag(Param.FIND);
        cart.setTag(Param.CART);
        user.setTag(Param.USER);

        // Tab keys use the same byte ids as the tags, so one value drives both the highlight and
        // the fragment switch.
        tabManager.addTab(Param.HOME, new TabManager.TabInfo(HomeFragment_.class, null));
        tabManager.addTab(Param.FIND, new TabManager.TabInfo(FindFragment_.class, null));
        tabManager.addTab(Param.CART, new TabManager.TabInfo(CartFragment_.class, null));
        tabManager.addTab(Param.USER, new TabManager.TabInfo(UserFragment_.class, null));


        if (param != null) {
            // fragemnt defaults to HOME, so an extra that names no tab still opens home.
            setSelect(param.fragemnt);
        } else {
            setSelect(Param.HOME);
        }
    }

    private void clearAllSelection() {
        home.setTextColor(defaultTextColor);
        home.setCompoundDrawablesWithIntrinsicBounds(null, homeDrawable, null, null);
        find.setTextColor(defaultTextColor);
        find.setCompoundDrawablesWithIntrinsicBounds(null, findDrawable, null, null);
        cart.setTextColor(defaultTextColor);
        cart.setCompoundDrawablesWithIntrinsicBounds(null, cartDrawable, null, null);
        user.setTextColor(defaultTextColor);
        user.setCompoundDrawablesWithIntrinsicBounds(null, userDrawable, null, null);
    }

    /**
     * Clearing first means at most one tab is highlighted. An unknown type highlights nothing but
     * is still passed to tabManager.
     */
    public void setSelect(byte type) {
        clearAllSelection();
        switch (type) {
            case Param.HOME:
                home.setTextColor(themeColor);
                home.setCompoundDrawablesWithIntrinsicBounds(null, homeOnDrawable, null, null);
                break;
            case Param.FIND:
                find.setTextColor(themeColor);
                find.setCompoundDrawablesWithIntrinsicBounds(null, findOnDrawable, null, null);
                break;
            case Param.CART:
                cart.setTextColor(themeColor);
                cart.setCompoundDrawablesWithIntrinsicBounds(null, cartOnDrawable, null, null);
                break;
            case Param.USER:
                user.setTextColor(themeColor);
                user.setCompoundDrawablesWithIntrinsicBounds(null, userOnDrawable, null, null);
                break;
            default:
                break;
        }
        tabManager.setTabSelection(type);
    }

    @Click({R.id.home, R.id.find, R.id.cart, R.id.user})
    public void selectMenu(final View view) {
        final byte type = (Byte) view.getTag();
        // For cart and user, the change is wrapped in a Runnable for beforeCheckLogin. The tab
        // switches only when that Runnable is run.
        if (type == Param.CART || type == Param.USER) {
            beforeCheckLogin(new Runnable() {
                @Override
                public void run() {
                    setSelect(type);
                }
            });
        } else {
            setSelect(type);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime 0, a press at 5000 shows the toast and stores 5000. A press
            // at 5600 is only 600 ms later, so the activity finishes. A press at 6200 instead
            // would be 1200 ms later and show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 1000) {
                ToastUtils.toastMessage(R.string.i_exit, 1000);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes Back, so the default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class Param implements Serializable {
        public static final String KEY = "MainActivity.param";
        /**
         * Each byte id serves as a view tag, a TabManager key and a switch case.
         */
        public static final byte FIND = 0X02;
        public static final byte CART = 0X03;
        public static final byte HOME = 0X01;
        public static final byte USER = 0X04;


        public byte fragemnt = HOME;
    }
}
