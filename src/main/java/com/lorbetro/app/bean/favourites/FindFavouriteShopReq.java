/*
 * Public-field request pairing a Geography with a Page, both null until set, with no toString
 * override.
 */
package com.lorbetro.app.bean.favourites;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class FindFavouriteShopReq implements Serializable {
	public Geography geography;
	public Page page;
}
