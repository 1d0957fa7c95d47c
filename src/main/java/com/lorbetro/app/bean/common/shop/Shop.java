/*
 * Describes one shop: identity, location, hours, counts, contact strings, evaluation scores,
 * distance, delivery data, fee, promotion and distance rules. The fields are public and assigned
 * directly, and nothing here validates or derives values. The nested ShopEvaluate, SendFee,
 * PromotionInfo, Geography and rule objects must be serializable for a non-null reference to
 * serialize with the shop.
 */
package com.lorbetro.app.bean.common.shop;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.goods.SendFee;
import com.lorbetro.app.bean.shop.DistanceTimeRule;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺实体
 */
public class Shop implements Serializable {

    public long sid;

    /**
     * Starts at -1, unlike the other byte fields, so an unassigned status differs from 0.
     */
    public byte status = -1;
    public String name;
    public Geography geography;
    public String businessStart;
    public String businessEnd;
    public int level;
    public int goodsCount;
    public int favouriteCount;
    public String introduction;
    public byte hasShop;
    public String mobile;
    public String email;
    public long arrivalTime;
    public String ico;
    /**
     * The only nested bean here that uses private fields with getters and setters.
     */
    public ShopEvaluate evaluate;

    public byte businessStatus;
    /**
     * Held as a double, while other amounts in these beans are floats.
     */
    public double distance;
    public int deliveryTime;
    public byte isFavourite;
    /**
     * Uses the same SendFee type as Goods.sendFee.
     */
    public SendFee sendFee;

    public PromotionInfo promotionInfo;
    /**
     * 商家服务半径
     */
    public float scoverage;
    /**
     * 动态配送规则
     */
    public List<DistanceTimeRule> distanceTimeRules;


    @Override
    public String toString() {
        // Lists every field, with arrivalTime first. Nested objects print through their own
        // toString.
        return "Shop{" +
                "arrivalTime=" + arrivalTime +
                ", sid=" + sid +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", ico='" + ico + '\'' +
                ", geography=" + geography +
                ", businessStart='" + businessStart + '\'' +
                ", businessEnd='" + businessEnd + '\'' +
                ", level=" + level +
                ", goodsCount=" + goodsCount +
                ", favouriteCount=" + favouriteCount +
                ", introduction='" + introduction + '\'' +
                ", hasShop=" + hasShop +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", evaluate=" + evaluate +
                ", businessStatus=" + businessStatus +
                ", distance=" + distance +
                ", deliveryTime=" + deliveryTime +
                ", isFavourite=" + isFavourite +
                ", sendFee=" + sendFee +
                ", promotionInfo=" + promotionInfo +
                ", scoverage=" + scoverage +
                ", distanceTimeRules=" + distanceTimeRules +
                '}';
    }
}
