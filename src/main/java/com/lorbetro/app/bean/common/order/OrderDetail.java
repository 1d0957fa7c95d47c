/*
 * Extends the order summary with shop and customer Geography, delivery contact, remark, sign data,
 * timestamps, rejection reason, code and the ordered goods lines. toString is inherited from
 * Order, so none of the fields added here appear in its output.
 */
package com.lorbetro.app.bean.common.order;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Prop;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情实体
 */
public class OrderDetail extends Order implements Serializable {

    public Geography shopGeography;
    public String deliverlyName;
    public String deliverlyTel;

    public String remark;
    public byte signType;
    public long signTime;
    public long createTime;
    /**
     * Uses the nested Goods class below, not the product bean in the goods package of the same
     * simple name.
     */
    public List<Goods> goods;
    /**
     * 用户覆盖范围
     */
    public float scoverage;
    /**
     * 用户地址
     */
    public Geography customerGeography;

    /**
     * 拒单或退单原因
     */
    public String rejectReason;

    /**
     * 收货码
     */
    public String code;

    /**
     * One ordered line: the product's id, name, prices, image, chosen SKU props, amount, status,
     * version and its own delivery fee.
     */
    public static class Goods implements Serializable {
        public long gid;
        public String name;
        public float price;
        public float oldPrice;
        public String img;
        public List<Prop> skuInfo;
        public int amount;
        public byte status;

        public long orderGid;
        public int version;

        public float deliveryFee;
    }
}
