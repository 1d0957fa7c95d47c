/*
 * Response holding two lists, favourite Shop entries and favourite Goods entries, each behind a
 * getter and a setter.
 */
package com.lorbetro.app.bean.favourites;

import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏数据返回 
 *
 */
public class Favourites implements Serializable {
	private static final long serialVersionUID = -2740008642430263764L;
	/**
	 * Both lists start null and the getters return the stored reference, so a list that was never
	 * set reaches callers as null.
	 */
	private List<Shop> favourShops;
	private List<Goods> favourGoods;
	
	public List<Shop> getFavourShops() {
		return favourShops;
	}
	public void setFavourShops(List<Shop> favourShops) {
		this.favourShops = favourShops;
	}

	public List<Goods> getFavourGoods() {
		return favourGoods;
	}

	public void setFavourGoods(List<Goods> favourGoods) {
		this.favourGoods = favourGoods;
	}



}
