/*
 * Binds Shop records to shop_info_item rows showing the icon, name, delivery time and send fee.
 * init reads the icon size and several format strings from resources once. getView fills each row
 * from the shop and from ShopUtils descriptions, and getItemId exposes the shop's sid as the row
 * id.
 */
package com.lorbetro.app.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.common.ShopUtils;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopListAdapter extends AbstractListAdapter<Shop> {
    private String formatFreight;
    private String formatTime;
    private String formatFreeFreight;
    private String formatFreeShipping;
    private int imgSize;
    private String formatShopPromotionInfo;

    /**
     * Takes the list first and the context second, then passes them to the superclass in the
     * superclass's own order.
     */
    public ShopListAdapter(List<Shop> datas, Context context) {
        super(context, datas);
    }

    @Override
    protected void init() {
        Resources resources = context.getResources();
        imgSize = resources.getDimensionPixelSize(R.dimen.goods_img_size);
        formatFreight = resources.getString(R.string.formatFreight);
        formatFreeFreight = resources.getString(R.string.formatFreeFreight);
        formatFreeShipping = resources.getString(R.string.formatSendFeeCondition);
        formatTime = resources.getString(R.string.formatTime);
        formatShopPromotionInfo = resources.getString(R.string.formatShopPromotionInfo);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by sid, so ids are distinct only as long as the shops' sids are.
        return datas.get(position).sid;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.shop_info_item, parent, false);
        }
        Shop shop = datas.get(position);
        SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
        // A blank icon sets a null URI so a recycled row drops the previous shop's image.
        if(StringUtils.isNotBlank(shop.ico)){
			img.setImageURI(FileUtils.imgUri(shop.ico,imgSize,imgSize));
        }else{
            img.setImageURI(null);
        }
        TextView name = ViewHolder.get(convertView, R.id.name);
        name.setText(shop.name);
        
        TextView consume = ViewHolder.get(convertView, R.id.consume);
        // The delivery time is shown as ShopUtils renders it, without the formatTime template.
        consume.setText(ShopUtils.getTimeDesc(shop.deliveryTime));
        
        TextView fare = ViewHolder.get(convertView, R.id.fare);
        // The fee text is used exactly as ShopUtils.getSendFee renders it.
        fare.setText(ShopUtils.getSendFee(shop.sendFee));

        return convertView;
    }



}
