/*
 * Response pairing one Goods with one Shop, both private behind getters and setters; toString
 * prints both in square brackets.
 */
package com.lorbetro.app.bean.goods;

import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;

import java.io.Serializable;

/**
 * 商品详情返回bean
 * 
 *
 */
public class GetGoodsDetailRes implements Serializable {
	private static final long serialVersionUID = -5055115362308291264L;
	private Goods goodsInfo;
	private Shop shop;
	public Goods getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(Goods goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	/**
	 * Static, so it returns the class constant without an instance and has no matching field
	 * setter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Shop getShop() {
		return shop;
	}
	public void setShop(Shop shop) {
		this.shop = shop;
	}
	@Override
	public String toString() {
		return "GetGoodsDetailRes [goodsInfo=" + goodsInfo + ", shop=" + shop + "]";
	}
}
