/*
 * Summarises one order for lists: ids, shop name and hours, image strings, status bytes, price,
 * fee, counts and arrival time. Every field is public and mutable, and OrderDetail extends this
 * class. The byte fields carry codes whose meanings are not defined in this class, so they are
 * passed on as received. toString is the only behaviour.
 */
package com.lorbetro.app.bean.common.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单概要实体
 */
public class Order implements Serializable {
    /**
     * Declared public, unlike the private serialVersionUID in the other beans. Changing it makes
     * previously serialized orders unreadable.
     */
    public static final long serialVersionUID = 1L;
    public long id;

    public long sid;

    public String shopName;

    public String businessStart;
    public String businessEnd;

    /**
     * Holds image strings for the order's goods. It may be null if never assigned.
     */
    public List<String> goodsImgs;

    public byte status;

    /**
     * totalPrice and deliveryFee start at -1, so an unassigned amount is distinguishable from a
     * real zero.
     */
    public float totalPrice = -1;

    public float deliveryFee = -1;

    public byte isAppointment;

    public int goodsAmount;
    public int deliveryTime;

    /**
     * 要求到货时间
     */
    public long arriveTime;

    /**
     * These seven bytes default to 0 and are stored as received. No check limits their values.
     */
    public byte evaluateStatus;
    public byte returnStatus;
    public byte complaintStatus;
    public byte isTimeout;
    public byte isAllowReturnReplace;
    public byte isAllowEvaluate;
    public byte isAllowComplaint;

    @Override
    public String toString() {
        // Lists every field declared here, with arriveTime first. Subclasses inherit it unchanged.
        return "Order{" +
                "arriveTime=" + arriveTime +
                ", id=" + id +
                ", sid=" + sid +
                ", shopName='" + shopName + '\'' +
                ", businessStart='" + businessStart + '\'' +
                ", businessEnd='" + businessEnd + '\'' +
                ", goodsImgs=" + goodsImgs +
                ", status=" + status +
                ", totalPrice=" + totalPrice +
                ", deliveryFee=" + deliveryFee +
                ", isAppointment=" + isAppointment +
                ", goodsAmount=" + goodsAmount +
                ", deliveryTime=" + deliveryTime +
                ", evaluateStatus=" + evaluateStatus +
                ", returnStatus=" + returnStatus +
                ", complaintStatus=" + complaintStatus +
                ", isTimeout=" + isTimeout +
                ", isAllowReturnReplace=" + isAllowReturnReplace +
                ", isAllowEvaluate=" + isAllowEvaluate +
                ", isAllowComplaint=" + isAllowComplaint +
                '}';
    }

}
