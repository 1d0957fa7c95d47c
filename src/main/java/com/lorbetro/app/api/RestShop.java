/*
 * Declares the shop calls under the wap root: fetch one shop by id, load a shop home page from a
 * GetShopInfoReq, and page through a shop's goods with FindShopGoodsReq. Each is a JSON POST of
 * one body answered by a RestRes envelope, and RestShop_ implements them.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.shop.FindShopGoodsReq;
import com.lorbetro.app.bean.shop.index.GetShopInfoReq;
import com.lorbetro.app.bean.shop.index.ShopInfoRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestShop {
    @Post("shop/get.api")
    RestRes<Shop> get(long shopId);

    @Post("shop/home.api")
    RestRes<ShopInfoRes> home(GetShopInfoReq req);

    @Post("shop/findGoods.api")
    RestRes<PageRes<Goods>> findGoods(FindShopGoodsReq findShopGoodsReq);

}
