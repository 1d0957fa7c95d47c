/*
 * Shows the profile tab: the user's head image, nickname and three counters, plus buttons that
 * open related screens. load starts two independent background loads. One fetches the counters
 * through RestUser.getData. The other reads UserInfo from the appCommonBean cache, and each load
 * passes its data to a @UiThread method that fills the views. @IgnoredWhenDetached stops the work
 * once the fragment is detached. Opening user detail uses RCODE_USER_DETAIL, and a RESULT_OK from
 * that screen re-reads the cached user info.
 */
package com.lorbetro.app.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestUser;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.UserStatisticsData;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.model.UserInfo;
import com.lorbetro.app.ui.BaseFragment;
import com.lorbetro.app.ui.favourites.Favourites;
import com.lorbetro.app.ui.order.OrderListMain;
import com.lorbetro.app.ui.sys.Setup_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EFragment(R.layout.user_fragment)
public class UserFragment extends BaseFragment{

    /**
     * Set on the background thread in loadUserInfo and read on the UI thread in loadUserInfoForUI.
     */
    UserInfo userInfo;

    /**
     * This request code links userBaseInfo to OnResultUserBaseInfo.
     */
    private static final int RCODE_USER_DETAIL = 0X001;

    @RestService
    RestUser restUser;
    
    @ViewById(R.id.user_img_head)
    SimpleDraweeView head;

    @ViewById
    TextView nickName;

    @ViewById
    TextView goods;

    @ViewById
    TextView shop;

    @ViewById
    TextView feets;

    /**
     * One pixel size serves as both the width and height of the head image request.
     */
    @DimensionPixelSizeRes(R.dimen.user_head_img_size)
    int userHeadImaSize;


    @Override
    protected void load() {
        super.load();
        // Both loads run on background threads, so either may finish first. Neither depends on the
        // other.
        loadUserCount();
        loadUserInfo();
    }

    @Background
    @IgnoredWhenDetached
    void loadUserInfo(){
        try {
            // Reads the cache only; no network call is made here.
            userInfo = appCommonBean.getUserInfo();
            loadUserInfoForUI();
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @UiThread
    @IgnoredWhenDetached
    void loadUserInfoForUI() {
        // Null user info leaves the views unchanged. An empty head value keeps the current image.
        if(userInfo != null) {
            if(StringUtils.isNotEmpty(userInfo.getHead())) {
                head.setImageURI(FileUtils.imgUri(userInfo.getHead(), userHeadImaSize, userHeadImaSize));
            }
            nickName.setText(StringUtils.defaultString(userInfo.getNickName()));
        }
    }

    @Background
    @IgnoredWhenDetached
    void loadUserCount(){
        try {
            RestRes<UserStatisticsData> rd = restUser.getData();
            bsErrorUtils.inspect(rd);
            // inspect reports a failed response. The counters are updated only when the response
            // succeeds.
            if (rd.success()) {
                freshCountInfoUI(rd.getData());
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @UiThread
    @IgnoredWhenDetached
    void freshCountInfoUI(UserStatisticsData data){
        // "" + value turns each count into text for setText.
        goods.setText(""+data.getGoodsCount());
        shop.setText(""+data.getShopCount());
        feets.setText(""+data.getFootprintCount());
    }

    
    @Click(R.id.msg)
    @IgnoredWhenDetached
    public void msgClick(){
        
    }

    @Click
    @IgnoredWhenDetached
    public void addr(){
        // The address list opens only through the Runnable passed to the login check.
        beforeCheckLogin(new Runnable() {
            @Override
            public void run() {
                uiHelper.SiteList(UserFragment.this, null);
            }
        });
    }

    @Click
    @IgnoredWhenDetached
    public void goodsLayout(){
        // The goods and shop buttons open the same favourites screen, and the type chooses which
        // list it shows.
        Favourites.Param params = new Favourites.Param();
        params.type = Favourites.Param.TYPE_GOODS;
        uiHelper.FavouritesMain(this, params, null);
    }

    @Click
    @IgnoredWhenDetached
    public void shopLayout(){
        Favourites.Param params = new Favourites.Param();
        params.type = Favourites.Param.TYPE_SHOPS;
        uiHelper.FavouritesMain(this, params, null);
    }

    @Click
    @IgnoredWhenDetached
    public void feedback(){
        uiHelper.Freeback(this, null);
    }

    @Click
    @IgnoredWhenDetached
    void setUp(){
        startActivity(new Intent(getActivity(), Setup_.class));
    }

    @Click
    @IgnoredWhenDetached
    public void feetsLayout(){
        uiHelper.Footprint(this, null);
    }

    @Click
    @IgnoredWhenDetached
    public void ontheway(){
        // The three order buttons differ only in the type given to OrderListMain.Param.
        OrderListMain.Param ontheway = new OrderListMain.Param();
        ontheway.type = 1;
        uiHelper.OrderListMain(this, ontheway, null);
    }

    @Click
    @IgnoredWhenDetached
    public void complete(){
        OrderListMain.Param completes = new OrderListMain.Param();
        completes.type = 3;
        uiHelper.OrderListMain(this, completes, null);
    }

    @Click
    @IgnoredWhenDetached
    public void comment(){
        OrderListMain.Param com = new OrderListMain.Param();
        com.type = 2;
        uiHelper.OrderListMain(this, com, null);
    }
    
    @Click
    @IgnoredWhenDetached
    public void userBaseInfo(){
        // Started for a result so the returned code reaches OnResultUserBaseInfo.
        uiHelper.UserDetail(this, RCODE_USER_DETAIL);
    }

    @OnActivityResult(RCODE_USER_DETAIL)
    void OnResultUserBaseInfo(int resultCode){
        // Other result codes are ignored. The reload reads the cache again, so it shows any value
        // the detail screens wrote there.
        if(resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }
}
