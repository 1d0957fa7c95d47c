/*
 * Shows the cart as one row per shop, each holding a nested, reused list of goods rows, and keeps
 * per-shop selection in goodsSelects keyed by sid. Click targets carry a String[] tag of an
 * ITEM_TYEP_* constant plus ids, and all share cartFragment.itemOnClickListener. Quantity views
 * carry a CartFragment.CartItemInfo tag for cartFragment.onNumChange. When status is "edit",
 * delete icons replace checkboxes. setStatus and selectAll redraw through notifyDataSetChanged,
 * while the delete methods only change datas and leave goodsSelects untouched.
 */
package com.lorbetro.app.adapter.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.cart.GoodsInCart;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.PropertyUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.ViewHolder;
import com.lorbetro.app.ui.app.CartFragment;
import com.lorbetro.app.ui.custom.AddAndSubView;
import com.lorbetro.app.ui.custom.MyCheckbox;
import com.lorbetro.app.ui.custom.PriceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("InflateParams")
public class CartGoodsAdapter extends AbstractListAdapter<FindGoodsInCartRes> {
    public static final String ITEM_TYEP_SHOP = "shop";
    public static final String ITEM_TYEP_SWITCH = "switch";
    public static final String ITEM_TYEP_GOODS = "searchGoods";
    public static final String ITEM_TYEP_DEL_GOODS = "del_goods";
    public static final String ITEM_TYEP_DEL_SHOP = "del_shop";
    /**
     * Maps shop sid to selected state. initSelects seeds every key with false, and getView forces
     * false for out-of-scope shops.
     */
    LongSparseArray<Boolean> goodsSelects = new LongSparseArray<>();
    int imgSize;
    /**
     * 不可用颜色
     */
    int disableColor;
    /**
     * 可用颜色
     */
    int ableColor;
    int textColor;
    int grayTextColor;
    String formatPrice;
    String formatTime;
    String formatAddress;
    protected final CartFragment cartFragment;
    /**
     * The sid is read from the tag getView set on the checkbox. After each change the fragment's
     * statistics() is called.
     */
    public MyCheckbox.OnCheckedChangeListener onCheckedChangeListener = new MyCheckbox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyCheckbox myCheckbox, boolean isChecked) {
            Long sid = (Long) myCheckbox.getTag();
            goodsSelects.put(sid, isChecked);
            cartFragment.statistics();
        }
    };
    /**
     * 当前状态
     */
    String status = "";

    public CartGoodsAdapter(Context context, List<FindGoodsInCartRes> datas, CartFragment cartFragment) {
        super(context, datas);
        this.cartFragment = cartFragment;
        // Called here, not in init(): init() runs before this class's field initializers, so
        // goodsSelects would still be null there.
        initSelects();
    }

    @Override
    protected void init() {
        imgSize = context.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
        formatPrice = context.getResources().getString(R.string.formatPrice);
        formatTime = context.getResources().getString(R.string.formatTime);
        formatAddress = context.getResources().getString(R.string.formatAddress);
        grayTextColor = context.getResources().getColor(R.color.gray_text_color);
        textColor = context.getResources().getColor(R.color.default_text_color);
        disableColor = context.getResources().getColor(R.color.app_bg_disable);
        ableColor = context.getResources().getColor(R.color.white);
    }

    public void initSelects() {
        // Clearing first drops sids of shops no longer in datas. A repeated sid ends up as a
        // single key.
        goodsSelects.clear();
        for (FindGoodsInCartRes carts : datas) {
            goodsSelects.put(carts.sid, false);
        }
    }

    @Override
    public long getItemId(int position) {
        // The shop sid serves as the row id.
        return datas.get(position).sid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_fragment_parent_item, parent, false);
        }
        FindGoodsInCartRes cart = datas.get(position);
        List<GoodsInCart> goods = cart.goodsList;
        MyCheckbox checkBox = ViewHolder.get(convertView, R.id.checkBox);
        ImageView del = ViewHolder.get(convertView, R.id.del);
        if ("edit".equals(status)) {
            checkBox.setVisibility(View.GONE);
            del.setVisibility(View.VISIBLE);
            // The tag is {type, sid as text}, so the shared click listener can tell shop deletion
            // from the other targets.
            del.setTag(new String[]{ITEM_TYEP_DEL_SHOP, cart.sid + ""});// 包含item的标签和sid
            del.setOnClickListener(cartFragment.itemOnClickListener);
        } else {
            del.setVisibility(View.GONE);
            if (!cart.isOutScope) {
                checkBox.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked, so restoring the state on a recycled
                // view does not fire it and write to the previous shop's sid.
                checkBox.setOnCheckedChangeListener(null);
                // A sid missing from the map shows as unchecked.
                checkBox.setChecked(goodsSelects.get(cart.sid, false));
                checkBox.setTag(cart.sid);
                checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
            } else {
                // An out-of-scope shop is unselected here. A selectAll(true) that marked it is
                // undone on its next bind, and findSelectShopInCart skips it anyway.
                goodsSelects.put(cart.sid, false);
                checkBox.setVisibility(View.INVISIBLE);
            }

        }

        TextView shopName = ViewHolder.get(convertView, R.id.shopName);
        shopName.setText(cart.shopName);
        shopName.setTag(new String[]{ITEM_TYEP_SHOP, cart.sid + ""});// 包含item的标签和sid
        shopName.setOnClickListener(cartFragment.itemOnClickListener);


        TextView time = ViewHolder.get(convertView, R.id.time);

        TextView switchAddr = ViewHolder.get(convertView, R.id.switchAddr);
        if (cart.isOutScope) {
            switchAddr.setVisibility(View.VISIBLE);
            // The tag is {type, latitude, longitude}, all as text.
            switchAddr.setTag(new String[]{ITEM_TYEP_SWITCH, cart.geography.latitude + "", cart.geography.longitude + ""});
            switchAddr.setOnClickListener(cartFragment.itemOnClickListener);
            time.setVisibility(View.GONE);
        } else {
            switchAddr.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            time.setText(String.format(formatTime, ShopUtils.getTimeDesc(cart.timeConsuming)));
        }
        LinearLayout goodsListView = ViewHolder.get(convertView, R.id.goodsList);
        if (goods != null && !goods.isEmpty()) {
            goodsListView.setVisibility(View.VISIBLE);
            // This runs only for a non-empty list. With an empty or null list the whole container
            // is hidden, and its old children stay as they are.
            createGoodsView(goodsListView, goods);
        } else {
            goodsListView.setVisibility(View.GONE);
        }
        LinearLayout content = ViewHolder.get(convertView, R.id.content);
        if (cart.isOutScope) {
            content.setBackgroundColor(disableColor);
        } else {
            content.setBackgroundColor(ableColor);
        }
        return convertView;
    }

    /**
     * Reuses the child rows already inside the container. With 2 children and 5 goods, 3 rows are
     * inflated. With 5 children and 2 goods, children 2 to 4 are hidden.
     */
    private void createGoodsView(LinearLayout goodsListView, List<GoodsInCart> goods) {
        int childCount = goodsListView.getChildCount();
        if (childCount < goods.size()) {// 现有子项不足时补充
            int count = goods.size() - childCount;
            for (int i = 0; i < count; i++) {
                // Passing goodsListView as root attaches the inflated row to it directly.
                LayoutInflater.from(context).inflate(R.layout.cart_fragment_children_item, goodsListView);
            }
        }

        for (int i = 0; i < goods.size(); i++) {
            // Only the last item gets end=true, which hides its divider. A row hidden by an earlier
            // bind is shown again.
            goodsListView.getChildAt(i).setVisibility(View.VISIBLE);
            setGoodsViewValue(goodsListView.getChildAt(i), goods.get(i), (goods.size() - 1) == i);
        }
        if (goodsListView.getChildCount() > goods.size()) {// 隐藏多余的
            for (int i = goods.size(); i < goodsListView.getChildCount(); i++) {
                goodsListView.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only sids already in goodsSelects change. Shops never seeded stay absent.
     */
    public void selectAll(boolean isChecked) {
        for (int i = 0; i < goodsSelects.size(); i++) {
            goodsSelects.setValueAt(i, isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Keys come back in LongSparseArray order, which is ascending sid.
     */
    private List<Long> findSelectShopIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < goodsSelects.size(); i++) {
            boolean s = goodsSelects.valueAt(i);
            if (s) {
                ids.add(goodsSelects.keyAt(i));
            }
        }
        return ids;
    }

    public List<FindGoodsInCartRes> findSelectShopInCart() {
        List<FindGoodsInCartRes> res = new ArrayList<>();
        List<Long> ids = findSelectShopIds();
        for (Long id : ids) {
            for (FindGoodsInCartRes shopCart : datas) {
                // Long id is unboxed, so sids are compared by value. Out-of-scope shops are left
                // out even when selected.
                if (id == shopCart.sid && !shopCart.isOutScope) {
                    res.add(shopCart);
                }
            }
        }
        return res;
    }

    /**
     * end is true only for the last goods row, and it hides that row's bottom divider.
     */
    void setGoodsViewValue(View view, GoodsInCart cart, boolean end) {
        Goods goods = cart.goodsInfo;
        // A new info object is built on every bind, so the quantity callback always sees the
        // current cart id, gid, count and sku.
        CartFragment.CartItemInfo cartItemInfo = new CartFragment.CartItemInfo();
        cartItemInfo.cartId = cart.id;
        cartItemInfo.gid = goods.gid;
        cartItemInfo.buyCount = cart.count;
        cartItemInfo.skuInfo = cart.skuInfo;

        ImageView del = ViewHolder.get(view, R.id.del);
        if ("edit".equals(status)) {
            del.setVisibility(View.VISIBLE);
            // The tag is {type, cart id}, unlike the shop-level delete, which carries the sid.
            del.setTag(new String[]{ITEM_TYEP_DEL_GOODS, cart.id + ""});// 包含item的标签和购物车id
            del.setOnClickListener(cartFragment.itemOnClickListener);
        } else {
            del.setVisibility(View.GONE);
        }

        SimpleDraweeView img = ViewHolder.get(view, R.id.img);
        img.setImageURI(FileUtils.imgUri(cart.goodsInfo.img1, imgSize, imgSize));
        img.setTag(new String[]{ITEM_TYEP_GOODS, goods.gid + ""});// 包含item的标签和gid
        img.setOnClickListener(cartFragment.itemOnClickListener);

        TextView name = ViewHolder.get(view, R.id.name);
        name.setText(goods.name);

        PriceView priceView = ViewHolder.get(view, R.id.price);
        priceView.setPrice(goods.price);
        priceView.setOldPrice(goods.oldPrice);

        AddAndSubView buyNum = ViewHolder.get(view, R.id.buyNum);
        buyNum.setNum(cart.count);
        buyNum.setTag(cartItemInfo);
        // The quantity selector is capped at the goods' stock.
        buyNum.setMax(goods.stock);
        buyNum.setOnNumChange(cartFragment.onNumChange);

        TextView suk = ViewHolder.get(view, R.id.sku);
        if (cart.skuInfo != null && cart.skuInfo.size() > 0) {
            // The sku values are joined with "|".
            suk.setText(PropertyUtils.getValuesStr(cart.skuInfo, "|"));
            suk.setPadding(0, 0, 0, 0);
            suk.setOnClickListener(null);
            suk.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        } else {
            suk.setText("");
        }
        View endLine = ViewHolder.get(view, R.id.endLine);
        if (end) {
            endLine.setVisibility(View.GONE);
        } else {
            endLine.setVisibility(View.VISIBLE);
        }
    }

    public void deleteByCartId(long id) {
        // The label lets the inner match leave both loops, so only the first goods row with this
        // cart id is removed.
        outter:
        for (FindGoodsInCartRes shop : datas) {
            Iterator<GoodsInCart> it = shop.goodsList.iterator();
            while (it.hasNext()) {
                GoodsInCart cart = it.next();
                if (id == cart.id) {
                    it.remove();
                    break outter;
                }
            }
        }
        // Removes only the first shop whose goods list is empty, which after the loop above is
        // normally the one just emptied. Its sid stays in goodsSelects.
        Iterator<FindGoodsInCartRes> it = datas.iterator();
        while (it.hasNext()) {
            FindGoodsInCartRes shop = it.next();
            if (shop.goodsList.size() == 0) {
                it.remove();
                break;
            }
        }
    }

    public void deleteByShopId(long id) {
        Iterator<FindGoodsInCartRes> iterator = datas.iterator();
        while (iterator.hasNext()) {
            FindGoodsInCartRes shop = iterator.next();
            // Only the first shop with this sid is removed. Its selection entry is kept.
            if (shop.sid == id) {
                iterator.remove();
                break;
            }
        }
    }

    public GoodsInCart getGoodsInCart(long cartId) {
        for (FindGoodsInCartRes shop : datas) {
            Iterator<GoodsInCart> iterator = shop.goodsList.iterator();
            while (iterator.hasNext()) {
                GoodsInCart cart = iterator.next();
                if (cart.id == cartId) {
                    return cart;
                }
            }
        }
        // Returns null when no shop holds that cart id.
        return null;
    }

    public void setStatus(String status) {
        this.status = status;
        // Redraws every row so the checkbox and delete icons swap in both shop and goods rows.
        notifyDataSetChanged();
    }

}
