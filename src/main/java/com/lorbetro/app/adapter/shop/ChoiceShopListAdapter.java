/*
 * Binds Shop records to home_choice_shop_item rows showing the icon, name, delivery time,
 * distance, combined promotion text and a short address. The resource strings and the icon size
 * are read once in init. The time, distance and promotion text come from ShopUtils helpers. Each
 * field is written on every call, including the empty cases, so a recycled row never keeps the
 * previous shop's content.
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

public class ChoiceShopListAdapter extends AbstractListAdapter<Shop>{

    private int imgSize;
    private String[] promotionTypes;
    private String freeSendFee;
    private String sendFeeCondiction;
    private String formatTime;

    public ChoiceShopListAdapter(Context context,
            List<Shop> datas) {
        super(context, datas);
    }

    @Override
    protected void init() {
    	Resources resources = context.getResources();
        imgSize = resources.getDimensionPixelSize(R.dimen.shop_img_size_small);
        promotionTypes = resources.getStringArray(R.array.promotion_type);
        freeSendFee = resources.getString(R.string.formatFreeFreight);
        sendFeeCondiction = resources.getString(R.string.formatSendFeeCondition);
        formatTime = resources.getString(R.string.formatTime);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.home_choice_shop_item, parent, false);
        }
        Shop shopInfo = datas.get(position);
        SimpleDraweeView img = ViewHolder.get(convertView, R.id.img);
        // A blank icon clears the image with a null URI instead of leaving the recycled row's
        // picture.
        if(StringUtils.isNotBlank(shopInfo.ico)){
			img.setImageURI(FileUtils.imgUri(shopInfo.ico,imgSize,imgSize));
        }else{
            img.setImageURI(null);
        }
        TextView tv = ViewHolder.get(convertView, R.id.name);
        tv.setText(shopInfo.name);
        TextView time = ViewHolder.get(convertView, R.id.time);
        // The ShopUtils description of the delivery time is inserted into the formatTime template.
        time.setText(String.format(formatTime, ShopUtils.getTimeDesc(shopInfo.deliveryTime)));
        TextView distance = ViewHolder.get(convertView, R.id.distance);
        distance.setText(ShopUtils.getDistanceDesc(shopInfo.distance));

        // The promotion text is built from both the promotion info and the send fee. When the
        // result is blank the view becomes INVISIBLE, which keeps its space in the layout.
        String promStr = ShopUtils.getPromAll(shopInfo.promotionInfo,shopInfo.sendFee);
        TextView promotionalInfo = ViewHolder.get(convertView, R.id.promotionalInfo);
        if(StringUtils.isNotBlank(promStr)){
            promotionalInfo.setText(promStr);
            promotionalInfo.setVisibility(View.VISIBLE);
        }else{
            promotionalInfo.setVisibility(View.INVISIBLE);
        }
        TextView addressStr = ViewHolder.get(convertView, R.id.addr);
        // geography is dereferenced without a check, so every shop must carry one.
        String address = shopInfo.geography.getSimpleDesc();
        // An empty address is written as "" so text left from a recycled row is cleared.
        if(StringUtils.isNotEmpty(address)){
            addressStr.setText(address);
        }else{
            addressStr.setText("");
        }
        return convertView;
    }
}
