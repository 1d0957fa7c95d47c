/*
 * Combines a shop's home-page data in one serializable response: the Shop itself, promotion and
 * recommended goods lists, three goods counts and three review counts. All fields are public and
 * read directly; only toString is defined.
 */
package com.lorbetro.app.bean.shop.index;

import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;

import java.io.Serializable;
import java.util.List;

/**
 * 获取店铺首页的信息
 */
public class ShopInfoRes implements Serializable {

    private static final long serialVersionUID = -2740008642430263764L;

    /**
     * 所有商品数量
     */
    public int allGoodsCount;
    /**
     * 店铺信息
     */
    public Shop shop;

    /**
     * Unlike FindShopIndexGoodsRes, these lists are public fields, so callers can replace or
     * change them directly; both hold null until assigned.
     */
    public List<Goods> promotionGoods;

    public List<Goods> recommendGoods;

    /**
     * 优惠商品数量
     */
    public int preferentialGoodsCount;

    /**
     * 新品数量
     */
    public int newStockGoodsCount;

    /**
     * 店铺优秀评论数量
     */
    public int excellentCount;

    /**
     * 店铺合格评论数量
     */
    public int qualifiedCount;

    /**
     * 店铺不合格评论数量
     */
    public int badCount;

    /**
     * Prints every field including the full goods lists, so the text grows with the number of
     * goods.
     */
    @Override
    public String toString() {
        return "ShopInfoRes{" +
                "allGoodsCount=" + allGoodsCount +
                ", shop=" + shop +
                ", promotionGoods=" + promotionGoods +
                ", recommendGoods=" + recommendGoods +
                ", preferentialGoodsCount=" + preferentialGoodsCount +
                ", newStockGoodsCount=" + newStockGoodsCount +
                ", excellentCount=" + excellentCount +
                ", qualifiedCount=" + qualifiedCount +
                ", badCount=" + badCount +
                '}';
    }
}
