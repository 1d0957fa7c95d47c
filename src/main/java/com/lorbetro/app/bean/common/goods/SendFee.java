/*
 * Holds delivery fee data as public fields. The three amounts default to -1, so any of them that
 * is never assigned reads -1 rather than 0.
 */
package com.lorbetro.app.bean.common.goods;

import java.io.Serializable;

/**
 * 配送费信息
 */
public class SendFee implements Serializable {
    /**
     * 配送费类型
     */
    public byte type;
    /**
     * 优惠配送费条件
     */
    public float sendFeeCondition = -1;
    /**
     * 商铺配送费
     */
    public float shopSendFee = -1;
    /**
     * 商品配送费
     */
    public float goodsSendFee = -1;

    @Override
    public String toString() {
        // Prints all four fields in declaration order.
        return "SendFee{" +
                "type=" + type +
                ", sendFeeCondition=" + sendFeeCondition +
                ", shopSendFee=" + shopSendFee +
                ", goodsSendFee=" + goodsSendFee +
                '}';
    }
}
