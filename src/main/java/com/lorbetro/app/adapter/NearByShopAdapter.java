/*
 * Shows nearby shops, one row per Shop: a square icon sized by imgSize, the name, a delivery-time
 * line and a promotion line. Format strings and the promotion type array are read from resources
 * in init() during base construction. getView then fills a recycled or newly inflated row, with
 * child views looked up through ViewHolder.
 */
package com.lorbetro.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NearByShopAdapter extends AbstractListAdapter<Shop> {
    private String[] promotionTypes;
    private int imgSize;
    private String sendFeeCondition;
    private String freeSendFee;
    private String formatTime;

    public NearByShopAdapter(Context context, List<Shop> datas, int imgSize) {
        super(context, datas);
        // imgSize is set only after super() returns, so init() cannot use it. It is read later, in
        // getView.
        this.imgSize = imgSize;
    }

    @Override
    protected void init() {
        Resources resources = context.getResources();
        promotionTypes = resources.getStringArray(R.array.promotion_type);
        // Filled once here. Each getView call applies it to ShopUtils.getTimeDesc's result for the
        // row.
        formatTime = resources.getString(R.string.formatTime);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.nearby_shop_info_item, parent, false);
        }
        Shop shopInfo = datas.get(position);
        SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
        // Every bind resets the width to imgSize and lets the height wrap, so recycled rows all
        // get the same width.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        img.setLayoutParams(lp);
        if (StringUtils.isNotBlank(shopInfo.ico)) {
            img.setImageURI(FileUtils.imgUri(shopInfo.ico, imgSize, imgSize));
        } else {
            // Clearing the image when ico is blank keeps a recycled row from showing the previous
            // shop's icon.
            img.setImageURI(null);
        }
        TextView tv = ViewHolder.get(convertView, R.id.name);
        tv.setText(shopInfo.name);
        TextView time = ViewHolder.get(convertView, R.id.time);
        time.setText(String.format(formatTime, ShopUtils.getTimeDesc(shopInfo.deliveryTime)));
        String promStr = ShopUtils.getPromAll(shopInfo.promotionInfo, shopInfo.sendFee);
        TextView promotionalInfo = ViewHolder.get(convertView, R.id.promotionalInfo);
        if (StringUtils.isNotBlank(promStr)) {
            promotionalInfo.setText(promStr);
            promotionalInfo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row height the same whether or not a shop has
            // promotions.
            promotionalInfo.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every position gets id 0.
        return 0;
    }
}
