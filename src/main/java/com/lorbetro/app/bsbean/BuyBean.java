/*
 * Shows a bottom dialog where the buyer picks one value per dynamic SKU property and a quantity.
 * The shown price, old price and stock are kept in step with the picks, and on submit stock is
 * checked before the goods id, quantity and chosen values go to a SubmitListener. setGoods must be
 * called before showDialog, which builds the dialog once and reuses it on later calls. Each
 * ButtonPanel change reruns setPriceAndStoct, which asks SKUUtils.getGoodsPrice for the price and
 * stock of the current combination.
 */
package com.lorbetro.app.bsbean;

import android.view.Gravity;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.common.goods.SKUUtils;
import com.lorbetro.app.ui.ToastUtils;
import com.lorbetro.app.ui.UIHelper;
import com.lorbetro.app.ui.custom.AddAndSubView;
import com.lorbetro.app.ui.custom.ButtonPanel;
import com.lorbetro.app.ui.custom.PriceView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class BuyBean {

    private final String tag = BuyBean.class.getSimpleName();

    @RootContext
    protected Activity activity;
    @App
    protected MyApplication app;
    @Bean
    protected UIHelper uiHelper;

    /**
     * One panel per dynamic property, in goods.sku order; it stays null for goods without SKU,
     * which getSelectSKUValues relies on.
     */
    private List<ButtonPanel> skuPanels;

    /**
     * Built on the first showDialog and reused afterwards.
     */
    private DialogPlus dialog;
    //当前商品信息
    private Goods goods;
    //商品界面
    private View skuContent;
    //SKU
    private LinearLayout sukList;
    //SKU滚动区域
    private ScrollView skuScroll;
    //提交监听
    private SubmitListener submitListener;

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    private View.OnClickListener submitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AddAndSubView selectNum = (AddAndSubView) skuContent.findViewById(R.id.selectNum);
            int buyNum = selectNum.getIntNum();
            // values stays null for goods without SKU, and that null is what the listener
            // receives.
            List<String> values = null;
            SKU sku = goods.sku;
            if (sku != null) {
                values = getSelectSKUValues();
                // getGoodsPrice yields null when the picks do not name a priced combination.
                SKUUtils.GoodsPrice goodsPrice = SKUUtils.getGoodsPrice(sku, values);
                //没有进一步选择
                if (goodsPrice == null) {
                    //已组合了所有的商品
                    if (values != null && values.size() == sku.dynamicProps.size()) {
                        // A full set of picks with no price means the combination is unavailable.
                        // For example, with colour and size as properties and both picked,
                        // values.size() is 2 and the out-of-stock message shows; with only a
                        // colour picked, the select-property prompt shows instead.
                        ToastUtils.toastMessage(R.string.i_out_stock);
                    } else {
                        ToastUtils.toastMessage(R.string.i_select_pro);
                    }
                    return;
                } else if (buyNum > goodsPrice.stoct) {
                    ToastUtils.toastMessage(R.string.i_out_stock);
                    return;
                }
            } else {
                // Goods without SKU are checked against goods.stock directly.
                if (buyNum > goods.stock) {
                    ToastUtils.toastMessage(R.string.i_out_stock);
                    return;
                }
            }
            //提交购买信息
            if (submitListener != null) {
                // Nothing is sent if no listener was set.
                submitListener.submit(goods.gid, buyNum, values);
            }
        }
    };

    public interface SubmitListener {
        /**
         * @param gid       商品ID
         * @param buyNum    购买数量
         * @param dynPropes 已选择的动态属性值,为null表示无
         */
        public void submit(long gid, int buyNum, List<String> dynPropes);
    }

    /**
     * Meant to run on the UI thread; the subclass posts it to the main looper.
     */
    @UiThread
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Inflating the views needs the activity, so nothing is built while activity is null.
        if (dialog == null && activity != null) {
            // 加载商品详情界面
            skuContent = LayoutInflater.from(activity).inflate(R.layout.goods_detail_sku, null);
            dialog = uiHelper.bulidDialogInBottom(activity, new ViewHolder(skuContent), Gravity.BOTTOM);
            if (goods.sku != null) {
                PriceView priceView = (PriceView) skuContent.findViewById(R.id.priceView);
                // Prices start at zero until setPriceAndStoct below fills them in.
                priceView.setPrice(0);
                priceView.setOldPrice(0);
                skuPanels = new ArrayList<ButtonPanel>();
                skuScroll = (ScrollView) skuContent.findViewById(R.id.skuScroll);
                skuScroll.setVisibility(View.VISIBLE);
                sukList = (LinearLayout) skuContent.findViewById(R.id.sukList);
                View view = skuContent.findViewById(R.id.submit);
                view.setOnClickListener(submitClick);
                // 渲染商品SKU
                for (SKU.DynamicProperty dp : goods.sku.dynamicProps) {
                    // Each property gets its own panel listing its values, and its change listener
                    // recomputes price and stock.
                    ButtonPanel bp = new ButtonPanel(activity);
                    bp.setOption(new ButtonPanel.Option(dp.name, dp.values));
                    skuPanels.add(bp);
                    bp.setOnButtomChangeListener(onButtomChangeListener);
                    sukList.addView(bp);
                }
            }
            // Initial fill: SKU goods show whatever getGoodsPrice returns for the current
            // (initially empty) picks, while other goods show their own price and stock.
            setPriceAndStoct();

            //加减数量组
            AddAndSubView addAndSubView = (AddAndSubView) skuContent.findViewById(R.id.selectNum);
            addAndSubView.bindOnclickListenners();
            //关闭图标
            ImageView close = (ImageView) skuContent.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //提交按钮
            skuContent.findViewById(R.id.submit).setOnClickListener(submitClick);
        }
        dialog.show();
    }

    /**
     * Returns null when no panels exist; otherwise the picked values in panel order with unpicked
     * panels skipped, so a size below the property count means the pick is incomplete.
     */
    List<String> getSelectSKUValues() {
        List<String> values = new ArrayList<>();
        if (skuPanels != null) {
            for (ButtonPanel skuPanel : skuPanels) {
                String value = skuPanel.getSelectValue();
                if (value != null) {
                    values.add(skuPanel.getSelectValue());
                }
            }
        } else {
            values = null;
        }
        return values;
    }

    private ButtonPanel.OnButtomChangeListener onButtomChangeListener = new ButtonPanel.OnButtomChangeListener() {

        @Override
        public void onChange(String value) {
            setPriceAndStoct();
        }
    };

    /**
     * Zeros are passed when the picks match no combination, which hides price and stock.
     */
    void setPriceAndStoct() {
        if (goods.sku != null) {
            List<String> values = getSelectSKUValues();
            SKUUtils.GoodsPrice goodsPrice = SKUUtils.getGoodsPrice(goods.sku, values);
            if (goodsPrice != null) {
                setPriceAndStoctView(goodsPrice.price, goodsPrice.oldPrice, goodsPrice.stoct);
            } else {
                setPriceAndStoctView(0, 0, 0);
            }
        } else {
            setPriceAndStoctView(goods.price, goods.oldPrice, goods.stock);
        }
    }

    void setPriceAndStoctView(float price, float oldPrice, int stoct) {
        PriceView priceView = (PriceView) skuContent.findViewById(R.id.priceView);
        TextView stockView = (TextView) skuContent.findViewById(R.id.stock);
        // All three values at zero are treated as no selection: the views are hidden and the
        // quantity maximum is left unchanged.
        if (price == 0 && oldPrice == 0 && stoct == 0) {
            priceView.setVisibility(View.INVISIBLE);
            stockView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            stockView.setVisibility(View.VISIBLE);
            AddAndSubView addAndSubView = (AddAndSubView) skuContent.findViewById(R.id.selectNum);
            // Caps the quantity picker at the available stock.
            addAndSubView.setMax(stoct);
        }

        priceView.setPrice(price);
        priceView.setOldPrice(oldPrice);
        stockView.setText(stoct + "");
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
