/*
 * Implements the advisory client on Spring's RestTemplate. Each method wraps its request in an
 * HttpEntity, POSTs it to BASE plus the endpoint path and returns the decoded body. The
 * constructor builds the template once and all three calls share it, so its converter, interceptor
 * and request factory apply to every request.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_ShopAdviseRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_ShopAdviseReplyRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.shop.FindAdviseReq;
import com.lorbetro.app.bean.shop.ReplyAdviseReq;
import com.lorbetro.app.bean.shop.SaveShopAdviseReq;
import com.lorbetro.app.bean.shop.ShopAdviseReplyRes;
import com.lorbetro.app.bean.shop.ShopAdviseRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 商品咨询
 */
public final class RestAdvisory_ implements RestAdvisory {

	/**
	 * Endpoint paths are appended with concat, so this value must end with a slash, as BASE does.
	 */
	private String rootUrl;
	private RestTemplate restTemplate;

	/**
	 * The context argument is not read. Clearing the default converters first leaves Gson as the
	 * only one, both for writing requests and for reading replies.
	 */
	public RestAdvisory_(Context context) {
		this.rootUrl = APIURL.BASE;
		this.restTemplate = new RestTemplate();
		this.restTemplate.getMessageConverters().clear();
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		// A fresh list is set before the add, so RestInterceptor is the only interceptor on this
		// template.
		this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		this.restTemplate.getInterceptors().add(new RestInterceptor());
		this.restTemplate.setRequestFactory(new HttpFactoryProxy());
	}

	@Override
	public RestRes<ShopAdviseReplyRes> reply(ReplyAdviseReq req) {
		HttpEntity<ReplyAdviseReq> requestEntity = new HttpEntity<ReplyAdviseReq>(req);
		// exchange needs a concrete class. RestRes_ShopAdviseReplyRes is assignable to
		// RestRes<ShopAdviseReplyRes> and carries the full generic type for Gson, which a plain
		// RestRes.class would lose through erasure.
		ResponseEntity<RestRes_ShopAdviseReplyRes> responseEntity = restTemplate.exchange(rootUrl.concat("advisory/reply.api"), HttpMethod.POST, requestEntity,
				RestRes_ShopAdviseReplyRes.class);
		// With the default error handler, a 4xx or 5xx reply throws inside exchange, so a failure
		// never reaches this line; an empty body gives null.
		RestRes<ShopAdviseReplyRes> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<Object> save(SaveShopAdviseReq req) {
		HttpEntity<SaveShopAdviseReq> requestEntity = new HttpEntity<SaveShopAdviseReq>(req);
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("advisory/save.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<PageRes<ShopAdviseRes>> find(FindAdviseReq req) {
		HttpEntity<FindAdviseReq> requestEntity = new HttpEntity<FindAdviseReq>(req);
		ResponseEntity<RestRes_PageRes_ShopAdviseRes> responseEntity = restTemplate.exchange(rootUrl.concat("advisory/find.api"), HttpMethod.POST, requestEntity,
				RestRes_PageRes_ShopAdviseRes.class);
		RestRes<PageRes<ShopAdviseRes>> restRes = responseEntity.getBody();
		return restRes;
	}

}
