/*
 * Cart contents for one shop: shop id and name, delivery fee, location and coverage, distance-time
 * rules and the goods lines. goodsList starts as an empty list, not null.
 */
package com.lorbetro.app.bean.cart;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.goods.SendFee;
import com.lorbetro.app.bean.shop.DistanceTimeRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindGoodsInCartRes implements Serializable{

    /**
     * 购物车专用配置
     */
    public List<DistanceTimeRule> distanceTimeRules;

    public long sid ;

    public String shopName ;

    /**
     * 配送费
     */
    public SendFee sendFee ;

    public Geography geography;
    /**
     * 配送范围
     */
    public float scoverage ;
    /**
     * 商品列表
     */
    public List<GoodsInCart> goodsList = new ArrayList<>();

    /**
     * Starts as true, so the shop counts as out of range until something sets it to false.
     */
    public boolean isOutScope = true;

    public int timeConsuming = 0;


    /**
     * Leaves out isOutScope and timeConsuming.
     */
    @Override
    public String toString() {
        return "FindGoodsInCartRes{" +
                "distanceTimeRules=" + distanceTimeRules +
                ", sid=" + sid +
                ", shopName='" + shopName + '\'' +
                ", sendFee=" + sendFee +
                ", geography=" + geography +
                ", scoverage=" + scoverage +
                ", goodsList=" + goodsList +
                '}';
    }
}
