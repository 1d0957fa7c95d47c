/*
 * Shows one shop's home page: header, opening hours, delivery time and distance, evaluation
 * counts, a promotion line, a favourite toggle, goods counts and recommended goods. afterViews
 * starts loadShopInfo in the background, which fetches ShopInfoRes by shop id and the user's
 * geography, stores it in shopRes and has refreshShopInfo fill the views on the UI thread.
 * freshFavourite reads the same shopRes, and doFavourite updates it when the user toggles the
 * favourite. Click handlers and menu items open other screens through uiHelper with the shop id
 * from param; the three goods buttons open ShopGoodsList starting at DEFAULT, GROUNDING or
 * PROMOTION.
 */
package com.lorbetro.app.ui.shop;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.shop.ShopHomeManGoodsAdapter;
import com.lorbetro.app.api.RestFavourites;
import com.lorbetro.app.api.RestShop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.bean.shop.index.GetShopInfoReq;
import com.lorbetro.app.bean.shop.index.ShopInfoRes;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.FormatUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.custom.NoScrollListView;
import com.lorbetro.app.ui.goods.GoodsDetail;
import com.lorbetro.app.ui.search.SearchMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.Trace;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;

@EActivity(R.layout.shop_home_page)
@OptionsMenu(R.menu.menu_shop_home)
public class ShopHomeMain extends BaseActivity {

    /**
     * Saved as instance state as well as read from the intent, so the shop id survives when the
     * activity is recreated.
     */
    @Extra(Param.KEY)
    @InstanceState
    Param param;

    @ViewById
    TextView time;
    @ViewById
    TextView time2;
    @ViewById
    TextView sendTime;
    @ViewById
    TextView distance;
    @ViewById
    TextView promotionalInfo;
    @ViewById
    TextView excellentCount;
    @ViewById
    TextView qualifiedCount;
    @ViewById
    TextView badCount;
    @ViewById
    TextView favorite;
    @ViewById
    TextView allGoods;
    @ViewById
    TextView newGoods;
    @ViewById
    TextView promGoods;
    @ViewById
    SimpleDraweeView ico;
    @ViewById
    TextView shopName;

    @ViewById
    NoScrollListView recommendGoodsList;

    @DimensionPixelSizeRes(R.dimen.shop_logo_size)
    int shopIcoSize;
    @DimensionPixelSizeRes(R.dimen.activity_margin_least)
    int goodsMargin;

    @StringArrayRes(R.array.promotion_type)
    String[] promotionTypes;

    @RestService
    RestShop restShop;
    @RestService
    RestFavourites restFavourites;

    @DrawableRes(R.drawable.attention)
    Drawable imgFavorite;
    @DrawableRes(R.drawable.attention_red)
    Drawable imgHasFavorite;

    @StringRes(R.string.shop_lable_favorite)
    String lableFavorite;
    @StringRes(R.string.shop_lable_has_favorite)
    String lableHasFavorite;
    @StringRes(R.string.shop_lable_all)
    String lableAllGoods;
    @StringRes(R.string.shop_lable_new)
    String lableNewGoods;
    @StringRes(R.string.shop_lable_prom)
    String lablePromGoods;

    @StringRes(R.string.order_lable_evaluate_excellent)
    String lableExcellent;
    @StringRes(R.string.order_lable_evaluate_qualified)
    String lableQualified;
    @StringRes(R.string.order_lable_evaluate_bad)
    String lableBad;

    @StringRes(R.string.formatSendFeeCondition)
    String sendFeeCondition;
    @StringRes(R.string.formatFreeFreight)
    String freeSendFee;

    /**
     * Written on background threads by loadShopInfo and doFavourite and read on the UI thread; it
     * is null until a load succeeds.
     */
    ShopInfoRes shopRes;
    ShopHomeManGoodsAdapter recommendGoodsAdapter;

    @Override
    protected void afterViews() {
        super.afterViews();
        loadShopInfo();
    }

    /**
     * Each goods view must carry its Goods as its tag; a view without a tag does nothing on click.
     */
    public View.OnClickListener goodsViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Goods goods = (Goods) v.getTag();
            if (goods != null) {
                goodsDetail(goods);
            }
        }
    };

    @Click({R.id.shopName, R.id.ico})
    void shopName() {
        // Both the shop name and the logo open the shop detail screen.
        uiHelper.ShopDetailInfo(this, param.sid, null);
    }

    @Click
    void favorite() {
        doFavourite();
    }

    @Click
    void evaluateList() {
        ShopEvaluateList.Param param = new ShopEvaluateList.Param();
        param.sid = this.param.sid;
        uiHelper.ShopEvaluateList(this, param, null);
    }

    @Click
    void key() {
        SearchMain.Param param = new SearchMain.Param();
        param.sid = this.param.sid;
        uiHelper.SearchMain(this, param, null);
    }

    /**
     * Runs off the UI thread and toggles the flag: 1 becomes 0, any other value becomes 1. The
     * local flag and label change only if the server accepts the change. A tap before the shop
     * info has loaded hits a null shopRes, and that exception goes to handleException.
     */
    @Background
    void doFavourite() {
        try {
            FavouriteShopReq req = new FavouriteShopReq();
            req.sid = shopRes.shop.sid;
            if (shopRes.shop.isFavourite == 1) {
                req.isFavourite = 0;
            } else {
                req.isFavourite = 1;
            }
            RestRes<Object> res = restFavourites.shop(req);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                shopRes.shop.isFavourite = req.isFavourite;
                // freshFavourite is annotated to run on the UI thread, so this background method
                // can call it.
                freshFavourite();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @Click
    void allGoods() {
        GoodsNavigation navigation = new GoodsNavigation();
        navigation.sid = param.sid;
        // DEFAULT makes ShopGoodsList mark its "all" spinner and open the default tab.
        navigation.orderBy = BSConstant.GoodsOrderBy.DEFAULT;
        ShopGoodsList.Param listParam = new ShopGoodsList.Param();
        listParam.navigation = navigation;
        uiHelper.ShopGoodsList(this, listParam, null);
    }

    @Click
    void newGoods() {
        GoodsNavigation navigation = new GoodsNavigation();
        navigation.sid = param.sid;
        // GROUNDING makes ShopGoodsList mark its grounding spinner and open that tab.
        navigation.orderBy = BSConstant.GoodsOrderBy.GROUNDING;
        ShopGoodsList.Param listParam = new ShopGoodsList.Param();
        listParam.navigation = navigation;
        uiHelper.ShopGoodsList(this, listParam, null);
    }

    @Click
    void promGoods() {
        GoodsNavigation navigation = new GoodsNavigation();
        navigation.sid = param.sid;
        navigation.orderBy = BSConstant.GoodsOrderBy.PROMOTION;
        ShopGoodsList.Param listParam = new ShopGoodsList.Param();
        listParam.navigation = navigation;
        uiHelper.ShopGoodsList(this, listParam, null);
    }

    void goodsDetail(Goods goods) {
        GoodsDetail.Param param = new GoodsDetail.Param();
        param.gid = goods.gid;
        param.version = BSConstant.GOODS_LAST_VERSION;
        uiHelper.GoodsDetail(this, param, null);
    }

    @Background
    @Trace
    void loadShopInfo() {
        // The dialog is closed in finally, so it goes away both on success and on any exception.
        showDialog();
        try {
            GetShopInfoReq req = new GetShopInfoReq();
            req.geography = appCommonBean.getSimpleGeography();
            req.sid = param.sid;
            RestRes<ShopInfoRes> res = restShop.home(req);
            bsErrorUtils.inspect(res);
            // If inspect or an earlier step throws, this assignment is skipped, shopRes keeps its
            // previous value and the error goes to handleException.
            this.shopRes = res.getData();
            refreshShopInfo();
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        } finally {
            dismissDialog();
        }
    }

    @UiThread
    void refreshShopInfo() {
        // Nothing is shown while shopRes is null.
        if (shopRes == null) {
            return;
        }

        if (StringUtils.isNotBlank(shopRes.shop.ico)) {
            ico.setImageURI(FileUtils.imgUri(shopRes.shop.ico, shopIcoSize, shopIcoSize));
        }
        shopName.setText(StringUtils.defaultString(shopRes.shop.name, "-"));

        // businessStatus 1 shows time and any other value shows time2; both get the same hours
        // text, so only which one is visible tells the two states apart.
        if (shopRes.shop.businessStatus == 1) {
            time.setVisibility(View.VISIBLE);
            time2.setVisibility(View.INVISIBLE);
        } else {
            time2.setVisibility(View.VISIBLE);
            time.setVisibility(View.INVISIBLE);
        }
        // The two returned strings are used as the start and the end of the opening hours.
        String[] btime = ShopUtils.getBussTime(shopRes.shop.businessStart, shopRes.shop.businessEnd);
        time.setText(btime[0] + " - " + btime[1]);
        time2.setText(btime[0] + " - " + btime[1]);

        sendTime.setText(ShopUtils.getTimeDesc(shopRes.shop.deliveryTime));
        distance.setText(ShopUtils.getDistanceDesc(shopRes.shop.distance));

        // Each label is a format string that takes its count.
        excellentCount.setText(String.format(lableExcellent, shopRes.excellentCount));
        qualifiedCount.setText(String.format(lableQualified, shopRes.qualifiedCount));
        badCount.setText(String.format(lableBad, shopRes.badCount));


        // The promotion line has up to two parts joined by "/": first the promotion text, found by
        // promotion type in promotionTypes and formatted with the discount, then either the
        // free-delivery text or the delivery-condition text. For example, a promotion with a FREE
        // fee gives "<promotion>/<free label>", while no promotion with FREE gives only the free
        // label. Any other fee type adds nothing, and an empty result hides the view with GONE.
        StringBuffer promStr = new StringBuffer();
        if (shopRes.shop.promotionInfo != null) {
            String temp = ShopUtils.getValueInStrMap("" + shopRes.shop.promotionInfo.type, promotionTypes);
            promStr.append(FormatUtils.formatDecimal(temp, shopRes.shop.promotionInfo.discount));
        }
        if (shopRes.shop.sendFee.type == BSConstant.feeType.FREE) {
            promStr.append(promStr.length() == 0 ? "" : "/");
            promStr.append(freeSendFee);
        } else if (shopRes.shop.sendFee.type == BSConstant.feeType.CONDITIONAL_FEE) {
            promStr.append(promStr.length() == 0 ? "" : "/");
            promStr.append(FormatUtils.formatDecimal(sendFeeCondition, shopRes.shop.sendFee.sendFeeCondition));
        }

        if (promStr.length() != 0) {
            promotionalInfo.setText(promStr);
            promotionalInfo.setVisibility(View.VISIBLE);
        } else {
            promotionalInfo.setVisibility(View.GONE);
        }

        freshFavourite();

        allGoods.setText(String.format(lableAllGoods, shopRes.allGoodsCount));
        newGoods.setText(String.format(lableNewGoods, shopRes.newStockGoodsCount));
        promGoods.setText(String.format(lablePromGoods, shopRes.preferentialGoodsCount));

        // With no recommended goods the method returns here, and no adapter is built.
        if (shopRes.recommendGoods == null || shopRes.recommendGoods.isEmpty()) {
            return;
        }

        // Goods are grouped two per row, and a row is added with its first slot: 5 goods give 3
        // rows, the last with an empty second slot.
        List<Goods[]> goodses = new ArrayList<>();
        Goods[] gs = null;
        for (Goods goods : shopRes.recommendGoods) {
            // A new pair starts with the first goods and again whenever the current pair is full.
            if (gs == null || (gs[0] != null && gs[1] != null)) {
                gs = new Goods[2];
            }
            if (gs[0] == null) {
                gs[0] = goods;
                goodses.add(gs);
            } else if (gs[1] == null) {
                gs[1] = goods;
            }
        }
        // Each refresh that has goods builds a new adapter over the paired rows.
        recommendGoodsAdapter = new ShopHomeManGoodsAdapter(this, goodses, goodsMargin * 3, 2);
        recommendGoodsList.setAdapter(recommendGoodsAdapter);

    }

    @UiThread
    void freshFavourite() {
        if (shopRes != null) {
            // 1 means favourited, as in doFavourite; any other value shows the plain label and
            // icon.
            if (shopRes.shop.isFavourite == 1) {
                favorite.setText(lableHasFavorite);
                favorite.setCompoundDrawablesWithIntrinsicBounds(imgHasFavorite, null, null, null);
            } else {
                favorite.setText(lableFavorite);
                favorite.setCompoundDrawablesWithIntrinsicBounds(imgFavorite, null, null, null);
            }
        }
    }

    @OptionsItem(R.id.menuCategroy)
    void categroy() {
        ShopCategrys.Param param = new ShopCategrys.Param();
        param.sid = this.param.sid;
        uiHelper.ShopCategrys(this, param, null);
    }

    @OptionsItem(R.id.search)
    void menuSearch() {
        // The search menu item does the same as tapping key: it opens search with this shop's id.
        key();
    }

    public static class Param implements Serializable {
        public static final String KEY = "ShopHomeMain";

        public long sid;
    }

    public static class GoodsNavigation implements Serializable {
        /**
         * ShopGoodsList stores the navigation under this key in each tab's arguments, and
         * ShopGoodsListFragment reads it back under the same key.
         */
        public static final String KEY = "GoodsNavigation";

        public long sid;
        /**
         * One of the BSConstant.GoodsOrderBy values; ShopGoodsList also uses it as the TabManager
         * key.
         */
        public byte orderBy;

        @Override
        public String toString() {
            return "GoodsNavigation{" +
                    "sid=" + sid +
                    ", orderBy=" + orderBy +
                    '}';
        }
    }
}
