/*
 * Declares the client contract for adding and listing favourite goods and shops; RestFavourites_
 * sends each call as a JSON POST.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.bean.favourites.FindFavouriteShopReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Every method posts its single argument as the Gson-encoded body through RestInterceptor and
 * HttpFactoryProxy; the two find calls return PageRes pages.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestFavourites {
	// 收藏商品
	@Post("favourite/favouriteGoods.api")
	public RestRes<Object> goods(FavouriteGoodsReq req);

	// 收藏店铺
	@Post("favourite/favouriteShop.api")
	public RestRes<Object> shop(FavouriteShopReq req);

	// 查找收藏商品
	@Post("favourite/findGoods.api")
	public RestRes<PageRes<Goods>> findGoods(Page page);

	// 查找收藏店铺
	@Post("favourite/findShop.api")
	public RestRes<PageRes<Shop>> findShops(FindFavouriteShopReq req);

}
