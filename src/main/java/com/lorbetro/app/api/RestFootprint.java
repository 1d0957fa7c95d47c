/*
 * Declares the footprint client, which has a single call that lists footprint goods.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.footprint.FootprintsGoodsRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * findGoods takes no argument, so its POST carries no body; the result arrives wrapped in RestRes.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestFootprint {
	// 足记列表
	@Post("foots/findGoods.api")
	public RestRes<FootprintsGoodsRes> findGoods();
}
