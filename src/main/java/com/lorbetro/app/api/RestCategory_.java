/*
 * Implements RestCategory with one RestTemplate built in the constructor. Gson is the only
 * converter, RestInterceptor the only interceptor, and HttpFactoryProxy creates the requests. find
 * POSTs the shop id and returns the decoded reply.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_ArrayList_ShopCategoryRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.shop.ShopCategoryRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestCategory_ implements RestCategory {

	private String rootUrl;
	private RestTemplate restTemplate;

	public RestCategory_(Context context) {
		this.rootUrl = APIURL.BASE;
		this.restTemplate = new RestTemplate();
		this.restTemplate.getMessageConverters().clear();
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		this.restTemplate.getInterceptors().add(new RestInterceptor());
		this.restTemplate.setRequestFactory(new HttpFactoryProxy());
	}

	@Override
	public RestRes<ArrayList<ShopCategoryRes>> find(long sid) {
		// The long is boxed and Gson writes it as a bare JSON number. For example, sid 7 is sent
		// as the body 7.
		HttpEntity<Long> requestEntity = new HttpEntity<Long>(sid);
		// The ArrayList-specific reply class lets Gson build ShopCategoryRes elements. A 4xx or
		// 5xx status throws from exchange.
		ResponseEntity<RestRes_ArrayList_ShopCategoryRes> responseEntity = restTemplate.exchange(rootUrl.concat("category/find.api"), HttpMethod.POST, requestEntity,
				RestRes_ArrayList_ShopCategoryRes.class);
		RestRes<ArrayList<ShopCategoryRes>> restRes = responseEntity.getBody();
		return restRes;
	}

}
