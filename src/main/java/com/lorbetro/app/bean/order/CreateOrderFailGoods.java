/*
 * Describes one goods entry that failed during order creation: a byte failReason, the gid and the
 * skuInfo text, with getters, setters and a toString.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

/**
 * 创建订单失败的商品
 */
public class CreateOrderFailGoods implements Serializable {
    private static final long serialVersionUID = 1L;
    /*失败原因*/
    private byte failReason;
    /*商品ID*/
    private long gid;
    /*商品规格*/
    private String skuInfo;
	public long getGid() {
		return gid;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	public String getSkuInfo() {
		return skuInfo;
	}
	public void setSkuInfo(String skuInfo) {
		this.skuInfo = skuInfo;
	}
	public byte getFailReason() {
		return failReason;
	}
	public void setFailReason(byte failReason) {
		this.failReason = failReason;
	}
	@Override
	public String toString() {
		return "CreateOrderFailGoods{" +
				"failReason=" + failReason +
				", gid=" + gid +
				", skuInfo='" + skuInfo + '\'' +
				'}';
	}
}
