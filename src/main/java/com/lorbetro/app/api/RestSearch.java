/*
 * Declares the search calls under the wap root: counting shops for a Geography, paged goods lists
 * for promotions, hot items and keyword search, paged shop search, keyword suggestions and an
 * index page. Each call posts one JSON body and returns a RestRes envelope.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.search.IndexRes;
import com.lorbetro.app.bean.search.SearchGoodsReq;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;

@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestSearch {
    // RestClientException is unchecked, so these throws clauses document failures without forcing
    // callers to catch them.
    @Post("search/countShops.api")
    RestRes<Integer> countShops(Geography geography) throws RestClientException;

    @Post("search/findProm.api")
    RestRes<PageRes<Goods>> findProm(SearchGoodsReq searchGoodsReq) throws RestClientException;

    @Post("search/searchShop.api")
    RestRes<PageRes<Shop>> searchShop(SearchShopsReq req) throws RestClientException;

    // suggest takes a bare keyword string as the whole request body, not a wrapper object.
    @Post("search/suggest.api")
    RestRes<List<String>> suggest(String keyword) throws RestClientException;

    @Post("search/findHot.api")
    RestRes<PageRes<Goods>> findHot(SearchGoodsReq req) throws RestClientException;

    @Post("search/searchGoods.api")
    RestRes<PageRes<Goods>> searchGoods(SearchGoodsReq req) throws RestClientException;

    @Post("search/index.api")
    RestRes<IndexRes> index(SearchShopsReq req) throws RestClientException;

}
