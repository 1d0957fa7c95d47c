/*
 * Shows a current price and a secondary price in one LinearLayout, which can be horizontal or
 * vertical. Sizes, colours and orientation come from resources, which XML attributes can override.
 * Each setter stores its value and calls refreshView, which formats both prices with FormatUtils.
 * A negative value hides its TextView. In SKU mode the secondary text shows the current price with
 * the max-price format and no strikethrough. Otherwise it shows the old price struck through.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.common.FormatUtils;

public class PriceView extends FrameLayout {
    private TextView _price;//显示正常价格
    private TextView _oldPrice;//显示原价格
    private LinearLayout _price_content;
    private View _content;

    /**
     * While this is true, the second TextView shows the current price formatted with
     * formatMaxPrice.
     */
    private boolean sku = false;
    private float price;//正常价格
    private float oldPrice;//原来价格

    private String formatPrice;
    private String formatMaxPrice;

    private int priceSize = 14;//正常文字大小
    private int oldPriceSize = 12;//原来文字大小

    /**
     * These defaults are overwritten in the two-argument constructor, which the one-argument
     * constructor calls without attributes.
     */
    private int priceColor = 14;//正常价格颜色
    private int oldPriceColor = 12;//原来价格颜色

    /**
     * Passed straight to LinearLayout.setOrientation, so 0 means HORIZONTAL and 1 means VERTICAL.
     */
    private int viewOrientation = 0;//排列方式默认水平


    public PriceView(Context context) {
        this(context, null);
    }

    /**
     * Sizes are read in pixels and then converted to sp, because TextView.setTextSize(float)
     * treats its argument as sp. refreshView is not called here, so the price texts stay as the
     * layout sets them until a setter runs.
     */
    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceSize = context.getResources().getDimensionPixelSize(R.dimen.price_size);
        oldPriceSize = context.getResources().getDimensionPixelSize(R.dimen.oldprice_size);
        priceColor = context.getResources().getColor(R.color.red);
        oldPriceColor = context.getResources().getColor(R.color.gray_text_color);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PriceView, 0, 0);
        if (arr != null) {
            if (arr.hasValue(R.styleable.PriceView_priceSize)) {
                priceSize = arr.getDimensionPixelSize(R.styleable.PriceView_priceSize, priceSize);
            }
            if (arr.hasValue(R.styleable.PriceView_oldPriceSize)) {
                oldPriceSize = arr.getDimensionPixelSize(R.styleable.PriceView_oldPriceSize, oldPriceSize);
            }
            if (arr.hasValue(R.styleable.PriceView_priceColor)) {
                priceColor = arr.getColor(R.styleable.PriceView_priceColor, priceColor);
            }
            if (arr.hasValue(R.styleable.PriceView_oldPriceColor)) {
                oldPriceColor = arr.getColor(R.styleable.PriceView_oldPriceColor, oldPriceColor);
            }
            if (arr.hasValue(R.styleable.PriceView_viewOrientation)) {
                viewOrientation = arr.getInt(R.styleable.PriceView_viewOrientation, viewOrientation);
            }
            arr.recycle();
        }

        priceSize = px2sp(context, priceSize);
        oldPriceSize = px2sp(context, oldPriceSize);
        init();
    }

    /**
     * Divides the pixel value by the font scale and rounds it. For example, 42 px at a
     * scaledDensity of 3.0 gives 14.0 + 0.5, which truncates to 14 sp.
     */
    public int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    void init() {
        inflate(getContext(), R.layout.price_layout, this);
        formatPrice = getContext().getResources().getString(R.string.formatPrice);
        formatMaxPrice = getContext().getResources().getString(R.string.formatMaxPrice);

        _content = findViewById(R.id._content);
        _price_content = (LinearLayout) findViewById(R.id._price_content);
        _price = (TextView) findViewById(R.id._price);
        _oldPrice = (TextView) findViewById(R.id._oldPrice);
        //设置数据
        _price.setTextSize(priceSize);
        _oldPrice.setTextSize(oldPriceSize);
        _price.setTextColor(priceColor);
        _oldPrice.setTextColor(oldPriceColor);
        _price_content.setOrientation(viewOrientation);
    }


    /**
     * Price 0 counts as a value and is shown. Hidden views use INVISIBLE rather than GONE, so the
     * layout keeps their space. Clearing the strikethrough bit in SKU mode matters because the
     * same TextView may have been struck through by an earlier call in non-SKU mode.
     */
    public void refreshView() {

        if (price >= 0) {
            _price.setText(FormatUtils.formatDecimal(formatPrice, price));
            _price.setVisibility(VISIBLE);
        } else {
            _price.setVisibility(INVISIBLE);
        }

        if (oldPrice >= 0) {
            if (sku) {
                _oldPrice.setText(FormatUtils.formatDecimal(formatMaxPrice, price));
                _oldPrice.setPaintFlags(_oldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                _oldPrice.setText(FormatUtils.formatDecimal(formatPrice, oldPrice));
                _oldPrice.setPaintFlags(_oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            _oldPrice.setVisibility(VISIBLE);
        } else {
            _oldPrice.setVisibility(INVISIBLE);
        }
    }

    public boolean isSku() {
        return sku;
    }

    /**
     * Redraws at once, so switching modes updates the secondary text without setting the prices
     * again.
     */
    public void setSku(boolean sku) {
        this.sku = sku;
        refreshView();
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
        refreshView();
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
        refreshView();
    }
}
