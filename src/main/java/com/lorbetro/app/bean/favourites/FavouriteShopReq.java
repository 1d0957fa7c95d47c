/*
 * Same shape as FavouriteGoodsReq, but keyed by sid instead of gid: a byte isFavourite flag plus
 * the id.
 */
package com.lorbetro.app.bean.favourites;

import java.io.Serializable;

public class FavouriteShopReq implements Serializable {
	public byte isFavourite;
	public long sid;
	@Override
	public String toString() {
		return "FavouriteShopReq{" +
				"isFavourite=" + isFavourite +
				", sid=" + sid +
				'}';
	}

}
