/*
 * Holds one product's data in public mutable fields: identifiers, name, prices, stock and sell
 * counts, four image strings, category, favourite and promotion flags, delivery fee and time, a
 * Prop list and an SKU table. Any code can read or assign the fields directly, and no value is
 * checked here. Because the class is Serializable, every non-null nested object (PromotionInfo,
 * SendFee, Prop list, SKU) must also be serializable for the whole bean to serialize. The only
 * behaviour is toString.
 */
package com.lorbetro.app.bean.common.goods;

import com.lorbetro.app.bean.common.Prop;
import com.lorbetro.app.bean.common.shop.PromotionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品通用信息bean
 */
public class Goods implements Serializable {


    public long gid;

    public long sid;

    public String sn;

    /**
     * 商品名称
     */
    public String name;
    /**
     * 商品现价
     */
    public float price = -1;
    /**
     * 商品老价
     */
    public float oldPrice = -1;

    public int stock;

    public int sell;

    public String img1;

    public String img2;

    public String img3;

    public String img4;

    public byte status;

    public String introduction;

    public long shopCateId;

    public String shopCategory;
    /**
     * 商品收藏状态
     */
    public byte isFavourite;

    public byte isPromotion;

    /**
     * 商品版本
     */
    public int version;

    /**
     * 整单满减优惠信息
     */
    public PromotionInfo overallPromotion;

    /**
     * 商品优惠信息
     */
    public PromotionInfo singlePromotion;

    /**
     * 配送费信息
     */
    public SendFee sendFee;

    /**
     * 配送时长
     */
    public int deliveryTime = -1;

    /**
     * Like price, oldPrice and deliveryTime, this starts at -1, so a bean whose field is never
     * assigned reads -1 rather than 0.
     */
    public long arrivalTime = -1;

    /**
     * 商品动态属性
     */
    public List<Prop> props;

    /**
     * SKUUtils.getGoodsPrice reads a variant's price and stock from this table. SKU.getSumStock
     * totals the stock of its rows.
     */
    public SKU sku;

    @Override
    public String toString() {
        // Concatenates every field in a fixed order, with arrivalTime first. Nested objects print
        // through their own toString, and null references print as null.
        return "Goods{" +
                "arrivalTime=" + arrivalTime +
                ", gid=" + gid +
                ", isFavourite=" + isFavourite +
                ", version=" + version +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", oldPrice=" + oldPrice +
                ", stock=" + stock +
                ", sell=" + sell +
                ", img1='" + img1 + '\'' +
                ", img2='" + img2 + '\'' +
                ", img3='" + img3 + '\'' +
                ", img4='" + img4 + '\'' +
                ", sid=" + sid +
                ", introduction='" + introduction + '\'' +
                ", sn='" + sn + '\'' +
                ", props=" + props +
                ", sku=" + sku +
                ", shopCateId=" + shopCateId +
                ", shopCategory='" + shopCategory + '\'' +
                ", overallPromotion=" + overallPromotion +
                ", singlePromotion=" + singlePromotion +
                ", isPromotion=" + isPromotion +
                ", sendFee=" + sendFee +
                ", deliveryTime=" + deliveryTime +
                '}';
    }
}
