/*
 * Serializable goods search entry holding one Goods plus business status, delivery time, arrival
 * time and send fee, through plain getters and setters with no checks or conversion.
 */
package com.lorbetro.app.bean.search;

import com.lorbetro.app.bean.common.goods.Goods;

import java.io.Serializable;

public class SearchGoodsRes implements Serializable {

    private Goods goods;
    private String businessStatus;
    private int deliveryTime;
    /**
     * arrivalTime is a long here but an int in SearchShopInfoRes.ShopInfo, so copying from here to
     * there needs a narrowing cast.
     */
    private long arrivalTime;
    private String sendFee;
    /**
     * The fixed serialVersionUID keeps older serialized streams readable while the field layout
     * stays compatible; changing it breaks their deserialization.
     */
    private static final long serialVersionUID = -6626460487918535134L;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getSendFee() {
        return sendFee;
    }

    public void setSendFee(String sendFee) {
        this.sendFee = sendFee;
    }
}
