/*
 * Carries the two goods lists shown on a shop's home page, promotion goods and recommended goods,
 * as a serializable holder with plain accessors.
 */
package com.lorbetro.app.bean.shop.index;

import com.lorbetro.app.bean.common.goods.Goods;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺首页的商品展示对象
 */
public class FindShopIndexGoodsRes implements Serializable {

    private static final long serialVersionUID = 9105625695421851880L;

    private List<Goods> promotionGoods;

    private List<Goods> recommendGoods;

    /**
     * Returns the stored list itself, which is null until setPromotionGoods is called; neither
     * accessor makes a copy.
     */
    public List<Goods> getPromotionGoods() {
        return promotionGoods;
    }

    public void setPromotionGoods(List<Goods> promotionGoods) {
        this.promotionGoods = promotionGoods;
    }

    public List<Goods> getRecommendGoods() {
        return recommendGoods;
    }

    public void setRecommendGoods(List<Goods> recommendGoods) {
        this.recommendGoods = recommendGoods;
    }

    @Override
    public String toString() {
        return "FindShopIndexGoodsRes [promotionGoods=" + promotionGoods + ", recommendGoods=" + recommendGoods + "]";
    }
}
