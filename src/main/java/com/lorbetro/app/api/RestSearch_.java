/*
 * Runs the search calls as JSON POSTs through one RestTemplate that the constructor builds, with
 * Gson as the only converter, RestInterceptor on every request and HttpFactoryProxy for
 * connections. Each method wraps its single argument in an HttpEntity and joins its relative path
 * to rootUrl. It decodes the reply into a concrete RestRes_ subtype that keeps the generic payload
 * type, then returns the body. The three goods methods share SearchGoodsReq and
 * RestRes_PageRes_Goods, and searchShop and index share SearchShopsReq, so they differ only in
 * path and result.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_IndexRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Integer;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_List_String;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Goods;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Shop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.search.IndexRes;
import com.lorbetro.app.bean.search.SearchGoodsReq;
import com.lorbetro.app.bean.search.SearchShopsReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestSearch_
        implements RestSearch {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestSearch_(Context context) {
        rootUrl = "http://203.0.113.10/wap/";
        restTemplate = new RestTemplate();

        // Dropping the default converters leaves Gson to write every body, including plain
        // strings, and to read every reply.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    /**
     * These methods omit the interface's throws clauses. exchange still throws RestClientException
     * on I/O errors and, with the default error handler, on 4xx and 5xx statuses.
     */
    @Override
    public RestRes<Integer> countShops(Geography geography) {
        HttpEntity<Geography> _reqEntity = new HttpEntity<Geography>(geography);
        // RestRes_Integer gives Gson a concrete type, so the count decodes as an Integer.
        ResponseEntity<RestRes_Integer> _resEntity = restTemplate.exchange(rootUrl + "search/countShops.api", HttpMethod.POST, _reqEntity, RestRes_Integer.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Goods>> findProm(SearchGoodsReq req) {
        HttpEntity<SearchGoodsReq> _reqEntity = new HttpEntity<SearchGoodsReq>(req);
        ResponseEntity<RestRes_PageRes_Goods> _resEntity = restTemplate.exchange(rootUrl + "search/findProm.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Goods.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Shop>> searchShop(SearchShopsReq req) {
        HttpEntity<SearchShopsReq> _reqEntity = new HttpEntity<SearchShopsReq>(req);
        ResponseEntity<RestRes_PageRes_Shop> _resEntity = restTemplate.exchange(rootUrl + "search/searchShop.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Shop.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<List<String>> suggest(String keyWord) {
        // Because the default string converter was removed, Gson writes the keyword as a quoted
        // JSON string, so suggest("tea") sends "tea" with the quotes.
        HttpEntity<String> _reqEntity = new HttpEntity<String>(keyWord);
        ResponseEntity<RestRes_List_String> _resEntity = restTemplate.exchange(rootUrl + "search/suggest.api", HttpMethod.POST, _reqEntity, RestRes_List_String.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Goods>> findHot(SearchGoodsReq req) {
        HttpEntity<SearchGoodsReq> _reqEntity = new HttpEntity<SearchGoodsReq>(req);
        ResponseEntity<RestRes_PageRes_Goods> _resEntity = restTemplate.exchange(rootUrl + "search/findHot.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Goods.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Goods>> searchGoods(SearchGoodsReq req) {
        HttpEntity<SearchGoodsReq> _reqEntity = new HttpEntity<SearchGoodsReq>(req);
        // rootUrl ends with a slash, so searchGoods posts to the root followed by
        // search/searchGoods.api.
        ResponseEntity<RestRes_PageRes_Goods> _resEntity = restTemplate.exchange(rootUrl + "search/searchGoods.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Goods.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<IndexRes> index(SearchShopsReq req) {
        HttpEntity<SearchShopsReq> _reqEntity = new HttpEntity<SearchShopsReq>(req);
        // index reuses the shop search request but expects an IndexRes payload, so a change to
        // SearchShopsReq affects both endpoints.
        ResponseEntity<RestRes_IndexRes> _resEntity = restTemplate.exchange(rootUrl + "search/index.api", HttpMethod.POST, _reqEntity, RestRes_IndexRes.class);
        return _resEntity.getBody();
    }
}
