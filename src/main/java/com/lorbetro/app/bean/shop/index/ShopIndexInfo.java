/*
 * Describes one shop for a home-page header: name, icon, opening and closing times, business
 * status, stars, distance, arrival time, fee and whether the user has favourited it. Every field
 * is private with a getter and setter, and the setters store values unchanged with no validation.
 */
package com.lorbetro.app.bean.shop.index;

import java.io.Serializable;

public class ShopIndexInfo implements Serializable{


    private static final long serialVersionUID = 5594470840755310664L;
    /**
     * 店铺名称
     */
    private String shopName;

    /**
     * 店铺头像
     */
    private String shopIco;

    /**
     * 开始营业时间
     */
    private String businessStart;

    /**
     * 结束营业时间
     */
    private String businessEnd;

    /**
     * 店铺ID
     */
    private long sid;

    /**
     * 营业状态
     */
    private String businessStatus;

    /**
     * 店铺星
     */
    private int shopStars;

    /**
     * 距离
     */
    private String distance;

    /**
     * 到达时间
     */
    private int arrivalTime;

    /**
     * 运费
     */
    private String fee;

    /**
     * 是否收藏
     */
    private boolean isFavourite;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopIco() {
        return shopIco;
    }

    public void setShopIco(String shopIco) {
        this.shopIco = shopIco;
    }

    /**
     * Opening and closing times are free strings, so nothing here checks that businessStart comes
     * before businessEnd or that either is a valid time.
     */
    public String getBusinessStart() {
        return businessStart;
    }

    public void setBusinessStart(String businessStart) {
        this.businessStart = businessStart;
    }

    public String getBusinessEnd() {
        return businessEnd;
    }

    public void setBusinessEnd(String businessEnd) {
        this.businessEnd = businessEnd;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public int getShopStars() {
        return shopStars;
    }

    public void setShopStars(int shopStars) {
        this.shopStars = shopStars;
    }

    /**
     * Distance and fee are strings that callers receive exactly as set, possibly null, while
     * arrivalTime is an int that defaults to 0.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Under JavaBeans boolean naming this accessor pair exposes a property called favourite, not
     * isFavourite, although the backing field keeps the is prefix.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }
}
