/*
 * Result of creating orders: the ids that succeeded, plus four int fields, goodsNotExist,
 * shopNotExist, stockIsZero and stockNotEnough, each 0 until set. Only the success list has a
 * starting value, so it is null only if setSuccessOrderIds is given null.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成订单返回
 *
 */
public class CreateOrdersRes implements Serializable {
	private static final long serialVersionUID = -7620348554501727128L;
	private int goodsNotExist;
	/**
	 * Starts as an empty mutable ArrayList, and the getter returns this same list, so callers can
	 * add ids through getSuccessOrderIds() directly.
	 */
	private List<Long> successOrderIds = new ArrayList<Long>();
	private int shopNotExist;
	private int stockIsZero;
	private int stockNotEnough;
	public int getGoodsNotExist() {
		return goodsNotExist;
	}
	public void setGoodsNotExist(int goodsNotExist) {
		this.goodsNotExist = goodsNotExist;
	}
	public int getShopNotExist() {
		return shopNotExist;
	}
	public void setShopNotExist(int shopNotExist) {
		this.shopNotExist = shopNotExist;
	}
	public int getStockIsZero() {
		return stockIsZero;
	}
	public void setStockIsZero(int stockIsZero) {
		this.stockIsZero = stockIsZero;
	}
	public int getStockNotEnough() {
		return stockNotEnough;
	}
	public void setStockNotEnough(int stockNotEnough) {
		this.stockNotEnough = stockNotEnough;
	}
	public List<Long> getSuccessOrderIds() {
		return successOrderIds;
	}
	public void setSuccessOrderIds(List<Long> successOrderIds) {
		this.successOrderIds = successOrderIds;
	}

	@Override
	public String toString() {
		return "CreateOrdersRes{" +
				"goodsNotExist=" + goodsNotExist +
				", successOrderIds=" + successOrderIds +
				", shopNotExist=" + shopNotExist +
				", stockIsZero=" + stockIsZero +
				", stockNotEnough=" + stockNotEnough +
				'}';
	}
}
