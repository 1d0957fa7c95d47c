/*
 * Holds three goods counts for a shop: all goods, preferential goods and new-stock goods, each
 * read and written through a getter and setter pair.
 */
package com.lorbetro.app.bean.shop.index;

import java.io.Serializable;

public class GetStatisticsDataRes implements Serializable {

    private static final long serialVersionUID = -2740008642430263764L;

    /**
     * 所有商品数量
     */
    private int allGoodsCount;

    /**
     * 优惠商品数量
     */
    private int preferentialGoodsCount;

    /**
     * 新品数量
     */
    private int newStockGoodsCount;

    /**
     * Counts are plain ints with no checks, so a negative value, or one that disagrees with the
     * other two counts, is stored as given; an unset count reads as 0.
     */
    public int getAllGoodsCount() {
        return allGoodsCount;
    }

    public void setAllGoodsCount(int allGoodsCount) {
        this.allGoodsCount = allGoodsCount;
    }

    public int getPreferentialGoodsCount() {
        return preferentialGoodsCount;
    }

    public void setPreferentialGoodsCount(int preferentialGoodsCount) {
        this.preferentialGoodsCount = preferentialGoodsCount;
    }

    public int getNewStockGoodsCount() {
        return newStockGoodsCount;
    }

    public void setNewStockGoodsCount(int newStockGoodsCount) {
        this.newStockGoodsCount = newStockGoodsCount;
    }

    @Override
    public String toString() {
        return "GetStatisticsDataRes [allGoodsCount=" + allGoodsCount + ", preferentialGoodsCount=" + preferentialGoodsCount + ", newStockGoodsCount="
                + newStockGoodsCount + "]";
    }
}
