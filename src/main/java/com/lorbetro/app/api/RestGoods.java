/*
 * Declares the goods client, which fetches goods details and a goods SKU.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Each call is a Gson-encoded POST that passes through RestInterceptor and HttpFactoryProxy.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestGoods {
	// 获取商品详情
	@Post("goods/get.api")
	public RestRes<GetGoodsDetailRes> get(GetGoodsDetailReq req);

	// The goods id is the whole body, sent as a bare JSON number.
	@Post("goods/getSku.api")
	public RestRes<SKU> getSku(long gid);

}
