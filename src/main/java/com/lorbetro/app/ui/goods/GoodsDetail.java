/*
 * Shows one goods item with its shop. afterViews sizes the image area from the screen; load then
 * runs in the background, fetches the goods detail and shop for param.gid and the current
 * geography, stores them in the goods and shop fields and posts freshForUI to the UI thread, which
 * fills images, price, properties and shop header. The click handlers read these shared fields:
 * favorites, enterShop and addCart check goods for null, because they can be tapped before load
 * completes. Favouriting and adding to cart each send a background REST call and update the UI
 * only on success; the menu items navigate through uiHelper.
 */
package com.lorbetro.app.ui.goods;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.api.RestCart;
import com.lorbetro.app.api.RestFavourites;
import com.lorbetro.app.api.RestGoods;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.Prop;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailRes;
import com.lorbetro.app.bsbean.BuyBean;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.SystemUtils;
import com.lorbetro.app.ui.BaseActivity;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.app.MainActivity;
import com.lorbetro.app.ui.custom.MyImageSwitcher;
import com.lorbetro.app.ui.custom.PriceView;
import com.lorbetro.app.ui.shop.ShopHomeMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.CollectionUtils;

@SuppressLint("InflateParams")
@EActivity(R.layout.goods_detail_main)
@OptionsMenu(R.menu.menu_goods_detail)
public class GoodsDetail extends BaseActivity {

    /**
     * gid identifies the goods. version is sent with the detail request and defaults to the latest.
     */
    public static class Param implements Serializable {
        public static final String KEY = "GoodsDetail";
        public long gid;
        public int version = BSConstant.GOODS_LAST_VERSION;
    }

    @RestService
    RestGoods restGoods;

    @RestService
    RestCart restCart;

    @RestService
    RestFavourites restFavourites;

    /**
     * Required: load reads param.gid and param.version without a null check.
     */
    @Extra(Param.KEY)
    Param param;

    @Bean
    SystemUtils systemUtils;

    @Bean
    BuyBean buyBean;

    @ViewById
    SimpleDraweeView shopIco;

    @ViewById
    TextView shopName;

    @ViewById
    TextView promotionalInfo;

    @ViewById
    MyImageSwitcher goodsImgs;

    @ViewById
    TextView name;

    @ViewById
    TextView introduction;

    @ViewById
    PriceView priceView;

    @ViewById
    GridLayout properties;

    @ViewById
    TextView stock;

    @ViewById
    TextView favorites;

    @ViewById
    View viewMore;

    @ViewById
    View head, foot;

    @DimensionPixelSizeRes(R.dimen.shop_img_size_small)
    int shopLogoSize;

    @StringArrayRes(R.array.promotion_type)
    String[] promotionTypes;

    @StringRes(R.string.formatFreeFreight)
    String freeSendFee;

    @StringRes(R.string.formatSendFeeCondition)
    String sendFeeCondition;

    @StringRes(R.string.formatPrice)
    String formatPrice;

    /**
     * imgWidth and imgHeight stay 0 until afterViews sets them, and freshForUI passes both to the
     * image switcher, so afterViews has to run before the first refresh.
     */
    int imgWidth = 0;

    @DimensionPixelSizeRes(R.dimen.activity_margin)
    int commonMargins;

    @DimensionPixelSizeRes(R.dimen.actionBarSize)
    int actionBarSize;

    @StringRes(R.string.goods_stock)
    String stockStr;

    @StringRes(R.string.goods_detail_lable_favorites)
    String notFavorites;

    @StringRes(R.string.goods_detail_lable_has_favorites)
    String hasFavorites;

    @DrawableRes(R.drawable.attention)
    Drawable imgFavorite;

    @DrawableRes(R.drawable.attention_red)
    Drawable imgHasFavorite;

    @ColorRes(R.color.primary)
    int baseColor;

    int imgHeight = 0;

    @Override
    protected void afterViews() {
        super.afterViews();
        imgWidth = systemUtils.getScreenWidth();
        // The image area is 3/5 of the screen height. Multiplying first keeps more of the value
        // under integer division: a height of 1004 gives 3012/5 = 602, where dividing first would
        // give 200*3 = 600.
        imgHeight = systemUtils.getScreenHeight() * 3 / 5;
        // Width fills the parent, and the height is set in code because it depends on the screen
        // size.
        goodsImgs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight));
    }

    @OptionsItem
    void menuFootprint() {
        uiHelper.Footprint(this, null);

    }

    @OptionsItem
    void menuHome() {
        MainActivity.Param p = new MainActivity.Param();
        // fragemnt selects the main screen section.
        p.fragemnt = MainActivity.Param.HOME;
        uiHelper.Main(this, p, null);
    }

    @OptionsItem
    void menuFind() {
        MainActivity.Param p = new MainActivity.Param();
        p.fragemnt = MainActivity.Param.FIND;
        uiHelper.Main(this, p, null);
    }

    @OptionsItem
    void menuCart() {
        MainActivity.Param p = new MainActivity.Param();
        p.fragemnt = MainActivity.Param.CART;
        uiHelper.Main(this, p, null);
    }


    @Click
    void favorites() {
        if (goods != null) {
            // isFavourite is a byte flag where 1 means favourited; any other value counts as not
            // favourited, so the tap sends 1.
            if (goods.isFavourite == 1) {
                doFavorites((byte) 0);
            } else {
                doFavorites((byte) 1);
            }
        }
    }

    /**
     * Runs off the UI thread and relies on favorites having checked that goods is non-null. The
     * local flag changes only after the server reports success, then freshFavourite repaints on
     * the UI thread; any exception, including one from the REST call, goes to handleException.
     */
    @Background
    void doFavorites(byte isFavourite) {
        try {
            FavouriteGoodsReq req = new FavouriteGoodsReq();
            req.gid = goods.gid;
            req.isFavourite = isFavourite;

            RestRes<Object> res = restFavourites.goods(req);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                goods.isFavourite = isFavourite;
                freshFavourite();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @Click
    void enterShop() {
        if (goods != null) {
            ShopHomeMain.Param param = new ShopHomeMain.Param();
            // Uses the sid on the goods record, not the separately loaded shop object, which can
            // be null.
            param.sid = goods.sid;
            uiHelper.ShopHomeMain(this, param, null);
        }
    }

    @Click
    void cart() {
        MainActivity.Param p = new MainActivity.Param();
        p.fragemnt = MainActivity.Param.CART;
        uiHelper.Main(this, p, null);
    }

    @Click
    void viewMore() {
        // freshForUI makes this button visible only when props is non-empty. Each prop adds its
        // rows to the same grid, after the SKU rows, and the button is then hidden so the rows are
        // added only once.
        if (!CollectionUtils.isEmpty(goods.props)) {
            for (Prop prop : goods.props) {
                addPropertyViews(prop.name, prop.values);
            }
        }
        viewMore.setVisibility(View.GONE);
    }

    @Click
    void addCart() {
        // The add-to-cart action is wrapped in a Runnable and handed to beforeCheckLogin instead
        // of running directly.
        beforeCheckLogin(new Runnable() {
            @Override
            public void run() {
                if (goods != null) {
                    // load has already given buyBean the goods and a submit listener, so the
                    // dialog's submit ends in doAddCart.
                    buyBean.showDialog();
                }
            }
        });
    }


    /**
     * Written by load on a background thread and read by the UI handlers; null until a successful
     * load.
     */
    Goods goods;

    @Override
    @Background
    protected void load() {
        try {
            GetGoodsDetailReq req = new GetGoodsDetailReq();
            req.gid = param.gid;
            req.version = param.version;
            // Geography is the app's current location, read each time load runs.
            req.geography = appCommonBean.getSimpleGeography();

            RestRes<GetGoodsDetailRes> res = restGoods.get(req);
            bsErrorUtils.inspect(res);
            if (res.success()) {
                // Replaces any earlier goods and shop, so a repeated load swaps in fresh state
                // before the UI refresh.
                goods = res.getData().getGoodsInfo();
                shop = res.getData().getShop();

                buyBean.setGoods(goods);
                // The dialog's chosen gid, count and SKU values are sent on to doAddCart, which
                // runs in the background.
                buyBean.setSubmitListener(new BuyBean.SubmitListener() {
                    @Override
                    public void submit(long gid, int count, List<String> skuInfo) {
                        doAddCart(gid, count, skuInfo);
                    }
                });
                // freshForUI is a UiThread method, so calling it from this background method posts
                // the view updates to the UI thread.
                freshForUI();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    @Background
    void doAddCart(long gid, int count, List<String> skuInfo) {
        try {
            AddGoodsIntoCartReq req = new AddGoodsIntoCartReq();
            req.gid = gid;
            req.count = count;
            req.skuInfo = skuInfo;

            RestRes<Object> res = restCart.addGoodsIntoCart(req);
            bsErrorUtils.inspect(res);
            // On success a toast is shown and the purchase dialog is closed; on failure the dialog
            // stays open so the user can retry.
            if (res.success()) {
                ToastUtils.toastMessage(R.string.i_success);

                buyBean.dismissDialog();
            }
        } catch (Exception e) {
            bsErrorUtils.handleException(null, e);
        }
    }

    /**
     * Shop of the loaded goods; it may be null, and freshForUI then leaves the shop header
     * untouched.
     */
    Shop shop;

    @UiThread
    void freshFavourite() {
        if (goods != null) {
            if (goods.isFavourite == 1) {
                favorites.setText(hasFavorites);
                // The drawable is set as the top compound drawable, so the icon sits above the
                // label.
                favorites.setCompoundDrawablesWithIntrinsicBounds(null, imgHasFavorite, null, null);
            } else {
                favorites.setText(notFavorites);
                favorites.setCompoundDrawablesWithIntrinsicBounds(null, imgFavorite, null, null);
            }
        }
    }

    @UiThread
    void freshForUI() {

        freshFavourite();

        ArrayList<String> imgIds = new ArrayList<String>();
        // Collects up to four image ids in order and skips blank ones; e.g. only img1 and img3 set
        // gives a two-image list.
        if (StringUtils.isNotBlank(goods.img1)) {
            imgIds.add(goods.img1);
        }
        if (StringUtils.isNotBlank(goods.img2)) {
            imgIds.add(goods.img2);
        }
        if (StringUtils.isNotBlank(goods.img3)) {
            imgIds.add(goods.img3);
        }
        if (StringUtils.isNotBlank(goods.img4)) {
            imgIds.add(goods.img4);
        }
        goodsImgs.init(true, imgIds, imgWidth, imgHeight);

        name.setText(goods.name);
        // defaultString turns a null introduction into an empty string, so the text is never null.
        introduction.setText(StringUtils.defaultString(goods.introduction));

        priceView.setPrice(goods.price);
        priceView.setOldPrice(goods.oldPrice);

        // The foot bar is visible only for goods on the shelf.
        if (goods.status != BSConstant.GoodsStatus.HAVE_UP) {
            foot.setVisibility(View.GONE);
        } else {
            foot.setVisibility(View.VISIBLE);
        }

        // Each SKU dynamic property becomes one name and value row; its values list is turned into
        // an array to fit the varargs parameter.
        if (goods.sku != null) {
            for (SKU.DynamicProperty dy : goods.sku.dynamicProps) {
                addPropertyViews(dy.name, dy.values.toArray(new String[dy.values.size()]));
            }
        }
        // Static props are not added here; the viewMore button adds them when tapped.
        if (!CollectionUtils.isEmpty(goods.props)) {
            viewMore.setVisibility(View.VISIBLE);
        }

        if (shop != null) {
            if (!StringUtils.isEmpty(shop.ico)) {
                // The logo is requested at a square size of shopLogoSize pixels through
                // FileUtils.imgUri.
                shopIco.setImageURI(FileUtils.imgUri(shop.ico, shopLogoSize, shopLogoSize));
            }
            shopName.setText(StringUtils.defaultString(shop.name));
            // Builds one string from the shop's promotion info and send fee; a blank result hides
            // the promotion line.
            String promStr = ShopUtils.getPromAll(shop.promotionInfo,shop.sendFee);
            if (StringUtils.isNotBlank(promStr)) {
                promotionalInfo.setText(promStr);
                promotionalInfo.setVisibility(View.VISIBLE);
            } else {
                promotionalInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 属性列表TextView
     *
     * @param name   属性名
     * @param values 属性值
     */
    @SuppressLint("RtlHardcoded")
    void addPropertyViews(String name, String... values) {

        // Each call appends two cells to the grid, the name first and then the value, in that
        // order.
        GridLayout.LayoutParams gl1 = new GridLayout.LayoutParams();
        gl1.setGravity(Gravity.LEFT);

        TextView fname = new TextView(this);
        fname.setText(name);
        fname.setLayoutParams(gl1);
        properties.addView(fname);

        GridLayout.LayoutParams gl2 = new GridLayout.LayoutParams();
        // FILL lets the value cell stretch across its cell, and the left margin keeps it apart
        // from the name.
        gl2.setGravity(Gravity.FILL | Gravity.CENTER_VERTICAL);
        gl2.leftMargin = commonMargins;

        TextView fvalue = new TextView(this);
        // Values are joined with the ideographic comma; e.g. the values Red and Blue are shown as
        // Red、Blue.
        fvalue.setText(StringUtils.join(values, "、"));
        fvalue.setLayoutParams(gl2);
        properties.addView(fvalue);
    }

}
