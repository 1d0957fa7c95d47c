/*
 * Response item for one entry in the order or after-sales list, filled field by field through
 * setters and read back through getters. Most status fields are bytes whose codes are not defined
 * here, times are longs, and totalPrice is a String while totalAmount is an int. The goods list
 * and the address object are created eagerly, so a fresh instance never returns null from
 * getGoodsInfo or getGetOrderInfoAddress. toString prints every field, including the nested list
 * and the address.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单/售后订单列表返回
 */
public class GetOrderInfoRes implements Serializable {
    private static final long serialVersionUID = 1L;
    /*订单/拒绝单Id*/
    private long id;
    /*订单编号*/
    private String orderCode;
    /*订单状态*/
    private byte orderStatus;
    /*支付方式*/
    private byte payType;
    /*配送方式*/
    private byte signType;
    /*完成状态*/
    private byte finishedStatus;
    /*申请状态*/
    private byte isApplyReturnReplace;
    /*订单备注*/
    private String remark;
    /*店铺Id*/
    private long sid;
    /*店铺名称*/
    private String shopName;
    /*订单创建时间*/
    private long createTime;
    /*应到货时间*/
    private long arriveTime;
    /*剩余时间*/
    private long leftTime;
    /*是否已评价,0为未评价，1为已评价*/
    private byte isEvaluate;
    /*订单总价*/
    private String totalPrice;
    /*总数量*/
    private int totalAmount;
    /**
     * Starts as an empty ArrayList that getGoodsInfo hands out by reference, so callers can append
     * GetOrderInfoGoods entries directly without calling the setter.
     */
    private List<GetOrderInfoGoods> goodsInfo = new ArrayList<GetOrderInfoGoods>();
    /**
     * Created up front so it can be filled in place. Its accessors are named
     * getGetOrderInfoAddress and setGetOrderInfoAddress because they follow the field name, which
     * already begins with get.
     */
    private GetOrderInfoAddress getOrderInfoAddress = new GetOrderInfoAddress();
    
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public byte getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(byte orderStatus) {
		this.orderStatus = orderStatus;
	}
	public byte getPayType() {
		return payType;
	}
	public void setPayType(byte payType) {
		this.payType = payType;
	}
	public byte getSignType() {
		return signType;
	}
	public void setSignType(byte signType) {
		this.signType = signType;
	}
	public byte getFinishedStatus() {
		return finishedStatus;
	}
	public void setFinishedStatus(byte finishedStatus) {
		this.finishedStatus = finishedStatus;
	}
	public byte getIsApplyReturnReplace() {
		return isApplyReturnReplace;
	}
	public void setIsApplyReturnReplace(byte isApplyReturnReplace) {
		this.isApplyReturnReplace = isApplyReturnReplace;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
	}
	public long getLeftTime() {
		return leftTime;
	}
	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}
	public byte getIsEvaluate() {
		return isEvaluate;
	}
	public void setIsEvaluate(byte isEvaluate) {
		this.isEvaluate = isEvaluate;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public int getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}
	public List<GetOrderInfoGoods> getGoodsInfo() {
		return goodsInfo;
	}
	/**
	 * Replaces the list reference outright, so passing null makes getGoodsInfo return null and
	 * toString print null.
	 */
	public void setGoodsInfo(List<GetOrderInfoGoods> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	public GetOrderInfoAddress getGetOrderInfoAddress() {
		return getOrderInfoAddress;
	}
	public void setGetOrderInfoAddress(GetOrderInfoAddress getOrderInfoAddress) {
		this.getOrderInfoAddress = getOrderInfoAddress;
	}
	/**
	 * Concatenation calls toString on the goods list and the address object, so their part of the
	 * output comes from those classes; any null field prints as null.
	 */
	@Override
	public String toString() {
		return "GetOrderInfoRes [id=" + id + ", orderCode=" + orderCode + ", orderStatus=" + orderStatus
				+ ", payType=" + payType + ", signType=" + signType + ", finishedStatus=" + finishedStatus
				+ ", isApplyReturnReplace=" + isApplyReturnReplace + ", remark=" + remark + ", sid=" + sid
				+ ", shopName=" + shopName + ", createTime=" + createTime + ", arriveTime=" + arriveTime
				+ ", leftTime=" + leftTime + ", isEvaluate=" + isEvaluate + ", totalPrice=" + totalPrice
				+ ", totalAmount=" + totalAmount + ", goodsInfo=" + goodsInfo + ", getOrderInfoAddress="
				+ getOrderInfoAddress + "]";
	}
    
}
