/*
 * Serves the shop calls through one RestTemplate that the constructor configures with Gson as the
 * sole converter, RestInterceptor and HttpFactoryProxy. get sends the shop id as a bare number,
 * while home and findGoods send request objects. Every method returns the decoded RestRes body,
 * which is null when the reply has no body.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Goods;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Shop;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_ShopInfoRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.shop.FindShopGoodsReq;
import com.lorbetro.app.bean.shop.index.GetShopInfoReq;
import com.lorbetro.app.bean.shop.index.ShopInfoRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestShop_
        implements RestShop {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestShop_(Context context) {
        rootUrl = "http://203.0.113.10/wap/";
        restTemplate = new RestTemplate();

        // The clear makes Gson the only converter consulted in both directions.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    @Override
    public RestRes<PageRes<Goods>> findGoods(FindShopGoodsReq findShopGoodsReq) {
        HttpEntity<FindShopGoodsReq> _reqEntity = new HttpEntity<FindShopGoodsReq>(findShopGoodsReq);
        // RestRes_PageRes_Goods is the same reply type the search goods calls use, so shop goods
        // pages decode into the same PageRes of Goods.
        ResponseEntity<RestRes_PageRes_Goods> _resEntity = restTemplate.exchange(rootUrl + "shop/findGoods.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Goods.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<Shop> get(long sid) {
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(sid);
        // The id is boxed to Long and posted bare, so get(15) sends the body 15.
        ResponseEntity<RestRes_Shop> _resEntity = restTemplate.exchange(rootUrl + "shop/get.api", HttpMethod.POST, _reqEntity, RestRes_Shop.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<ShopInfoRes> home(GetShopInfoReq req) {
        HttpEntity<GetShopInfoReq> _reqEntity = new HttpEntity<GetShopInfoReq>(req);
        // RestRes_ShopInfoRes fixes the payload type, which RestRes<ShopInfoRes>.class could not
        // express.
        ResponseEntity<RestRes_ShopInfoRes> _resEntity = restTemplate.exchange(rootUrl + "shop/home.api", HttpMethod.POST, _reqEntity, RestRes_ShopInfoRes.class);
        return _resEntity.getBody();
    }
}
