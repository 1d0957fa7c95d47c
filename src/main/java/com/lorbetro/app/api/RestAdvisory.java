package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.shop.FindAdviseReq;
import com.lorbetro.app.bean.shop.ReplyAdviseReq;
import com.lorbetro.app.bean.shop.SaveShopAdviseReq;
import com.lorbetro.app.bean.shop.ShopAdviseReplyRes;
import com.lorbetro.app.bean.shop.ShopAdviseRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 商品咨询
 */
@Rest(converters = { GsonHttpMessageConverter.class }, requestFactory = HttpFactoryProxy.class, rootUrl = APIURL.BASE, interceptors = { RestInterceptor.class })
public interface RestAdvisory {

	/**
	 * 保存商品咨询
	 */
	@Post("advisory/save.api")
	RestRes<Object> save(SaveShopAdviseReq req);

	/**
	 * 回复商品咨询
	 */
	@Post("advisory/reply.api")
	RestRes<ShopAdviseReplyRes> reply(ReplyAdviseReq req);

	/**
	 * 根据商品id获取商品咨询
	 */
	@Post("advisory/find.api")
	RestRes<PageRes<ShopAdviseRes>> find(FindAdviseReq req);

}
