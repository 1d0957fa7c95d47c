/*
 * Declares the client contract for shop evaluation requests; RestEvaluate_ turns each method into
 * one JSON POST.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.bean.evaluate.UpdateShopEvaluateReq;
import com.lorbetro.app.bean.shop.FindShopEvaluateReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * All calls share the Gson converter, RestInterceptor and HttpFactoryProxy; find returns one page
 * of evaluations wrapped in PageRes.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestEvaluate {
	// 保存评价
	@Post("evaluate/save.api")
	public RestRes<Object> saveEvaluate(SaveShopEvaluateReq req);

	// 查找评论
	@Post("evaluate/find.api")
	public RestRes<PageRes<ShopEvaluateRes>> find(FindShopEvaluateReq req);

	// 获取评价
	@Post("evaluate/get.api")
	public RestRes<ShopEvaluateRes> getShopEvaluate(Long oid);

	// Sends the edited evaluation as the whole JSON body and gets back only the status envelope,
	// with an untyped payload.
	@Post("evaluate/update.api")
	public RestRes<Object> updateShopEvaluate(UpdateShopEvaluateReq req);

}
