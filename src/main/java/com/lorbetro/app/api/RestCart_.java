/*
 * Implements the cart client: add, update, delete and list. Each is one POST to BASE plus a cart
 * path, and Gson decodes the reply into a RestRes wrapper. One RestTemplate is built in the
 * constructor and shared by all four calls, so its single Gson converter, its RestInterceptor and
 * its HttpFactoryProxy apply to each.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_List_FindGoodsInCartRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_UpdateGoodsInCartRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.cart.DeleteCartReq;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.order.UpdateGoodsInCartReq;
import com.lorbetro.app.bean.order.UpdateGoodsInCartRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 购物车相关接口
 */
public final class RestCart_ implements RestCart {

	private String rootUrl;
	private RestTemplate restTemplate;

	/**
	 * The context argument is not read. Default converters and interceptors are replaced, not
	 * added to, so Gson and RestInterceptor are the only ones used.
	 */
	public RestCart_(Context context) {
		this.rootUrl = APIURL.BASE;
		this.restTemplate = new RestTemplate();
		this.restTemplate.getMessageConverters().clear();
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		this.restTemplate.getInterceptors().add(new RestInterceptor());
		this.restTemplate.setRequestFactory(new HttpFactoryProxy());
	}

	@Override
	public RestRes<List<FindGoodsInCartRes>> find() {
		// A null request entity sends the POST with no body and no extra headers. The
		// List-specific reply class lets Gson build FindGoodsInCartRes elements instead of generic
		// maps.
		ResponseEntity<RestRes_List_FindGoodsInCartRes> responseEntity = restTemplate.exchange(rootUrl.concat("cart/find.api"), HttpMethod.POST, null,
				RestRes_List_FindGoodsInCartRes.class);
		RestRes<List<FindGoodsInCartRes>> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<Object> delete(DeleteCartReq req) {
		HttpEntity<DeleteCartReq> requestEntity = new HttpEntity<DeleteCartReq>(req);
		// Under the default error handler a 4xx or 5xx status throws here, so callers see an
		// exception rather than a RestRes.
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("cart/del.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<Object> addGoodsIntoCart(AddGoodsIntoCartReq req) {
		HttpEntity<AddGoodsIntoCartReq> requestEntity = new HttpEntity<AddGoodsIntoCartReq>(req);
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("cart/add.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<UpdateGoodsInCartRes> updateGoodsInCart(UpdateGoodsInCartReq req) {
		HttpEntity<UpdateGoodsInCartReq> requestEntity = new HttpEntity<UpdateGoodsInCartReq>(req);
		// RestRes_UpdateGoodsInCartRes is assignable to RestRes<UpdateGoodsInCartRes> and gives
		// Gson the concrete data type to decode.
		ResponseEntity<RestRes_UpdateGoodsInCartRes> responseEntity = restTemplate.exchange(rootUrl.concat("cart/update.api"), HttpMethod.POST, requestEntity,
				RestRes_UpdateGoodsInCartRes.class);
		RestRes<UpdateGoodsInCartRes> restRes = responseEntity.getBody();
		return restRes;
	}

}
