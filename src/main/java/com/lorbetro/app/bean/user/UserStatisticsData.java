/*
 * Holds the three counts for the user's own home page: favourited goods, favourited shops and
 * footprint goods.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 我的首页的统计数据
 */
public class UserStatisticsData implements Serializable {

    private static final long serialVersionUID = 964192052030311122L;

    /**
     * 我的收藏商品数量
     */
    private int goodsCount;

    /**
     * 我的收藏店铺数量
     */
    private int shopCount;

    /**
     * 我的足迹商品数量
     */
    private int footprintCount;

    /**
     * All three counts are unchecked ints that default to 0; unlike the shop beans, this class
     * defines no toString, so logging it shows only the default Object form.
     */
    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    public int getFootprintCount() {
        return footprintCount;
    }

    public void setFootprintCount(int footprintCount) {
        this.footprintCount = footprintCount;
    }


}
