/*
 * Stores a discount amount and a type byte, and prints both.
 */
package com.lorbetro.app.bean.common.shop;

import java.io.Serializable;

/**
 * 优惠信息实体.
 */
public class PromotionInfo implements Serializable {
    public float discount;
    /**
     * 优惠类型
     */
    public byte type;

    @Override
    public String toString() {
        return "PromotionInfo{" +
                "discount=" + discount +
                ", type=" + type +
                '}';
    }
}
