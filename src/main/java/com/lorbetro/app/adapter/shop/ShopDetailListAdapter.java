/*
 * Shows a list of DetailDatas entries, each a description paired with a send fee, in
 * shop_detail_rule_item rows. The adapter needs no resources, so init does nothing, and every row
 * id is 0. DetailDatas is a plain holder whose fields are filled only through its setters.
 */
package com.lorbetro.app.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.AbstractListAdapter;
import com.lorbetro.app.common.ViewHolder;

import java.util.List;

public class ShopDetailListAdapter extends AbstractListAdapter<ShopDetailListAdapter.DetailDatas> {
    public ShopDetailListAdapter(Context context, List<DetailDatas> datas) {
        super(context, datas);
    }

    @Override
    protected void init() {
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.shop_detail_rule_item, parent, false);
        }
        DetailDatas data = datas.get(position);

        TextView desc = ViewHolder.get(convertView, R.id.desc);
        desc.setText(data.getDesc());

        TextView fee = ViewHolder.get(convertView, R.id.fee);
        // The fee text is the raw sendFee string followed by 元, so "5" is shown as "5元".
        fee.setText(data.getSendFee()+"元");

        return convertView;
    }

    /**
     * A mutable holder whose two fields stay null until their setters run.
     */
    public static class DetailDatas {
        private String desc;
        private String sendFee;

        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
        public String getSendFee() {
            return sendFee;
        }
        public void setSendFee(String sendFee) {
            this.sendFee = sendFee;
        }
        @Override
        public String toString() {
            return "DetailDatas [desc=" + desc + ", sendFee=" + sendFee + "]";
        }
    }


}
