/*
 * Implements the app-level client: exception reports, version check, channel report and feedback.
 * Each is a single POST to BASE plus its path, with the argument as the body. The constructor sets
 * up one RestTemplate that all four calls share, with Gson as the sole converter, RestInterceptor
 * in the chain and HttpFactoryProxy creating the connections.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_CheckUpdateRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.app.CheckUpdateRes;
import com.lorbetro.app.bean.app.SaveUserChannelReq;
import com.lorbetro.app.bean.exception.ExceptionReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * APP相关接口
 */
public final class RestApp_ implements RestApp {

	private String rootUrl;
	private RestTemplate restTemplate;

	/**
	 * The context argument is not read.
	 */
	public RestApp_(Context context) {
		this.rootUrl = APIURL.BASE;
		this.restTemplate = new RestTemplate();
		// Clearing first leaves Gson as the only converter, so every body is written as JSON, even
		// a bare int or String.
		this.restTemplate.getMessageConverters().clear();
		this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		this.restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		this.restTemplate.getInterceptors().add(new RestInterceptor());
		this.restTemplate.setRequestFactory(new HttpFactoryProxy());
	}

	@Override
	public RestRes<Object> saveException(ExceptionReq exceptionReq) {
		HttpEntity<ExceptionReq> requestEntity = new HttpEntity<ExceptionReq>(exceptionReq);
		// A 4xx or 5xx reply throws from exchange under the default error handler; a reply with no
		// body returns null.
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("app/saveException.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<CheckUpdateRes> checkAppVersion(int vcode) {
		// The int is boxed and sent as a bare JSON number. For example, vcode 12 is sent as the
		// body 12.
		HttpEntity<Integer> requestEntity = new HttpEntity<Integer>(vcode);
		ResponseEntity<RestRes_CheckUpdateRes> responseEntity = restTemplate.exchange(rootUrl.concat("app/checkVersion.api"), HttpMethod.POST, requestEntity,
				RestRes_CheckUpdateRes.class);
		RestRes<CheckUpdateRes> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<Object> reportChannel(SaveUserChannelReq req) {
		HttpEntity<SaveUserChannelReq> requestEntity = new HttpEntity<SaveUserChannelReq>(req);
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("app/reportChannel.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

	@Override
	public RestRes<Object> feedback(String content) {
		// Gson writes the text as a JSON string literal, so the content ok is sent as "ok", quotes
		// included.
		HttpEntity<String> requestEntity = new HttpEntity<String>(content);
		ResponseEntity<RestRes_Object> responseEntity = restTemplate.exchange(rootUrl.concat("app/saveFeedback.api"), HttpMethod.POST, requestEntity, RestRes_Object.class);
		RestRes<Object> restRes = responseEntity.getBody();
		return restRes;
	}

}
