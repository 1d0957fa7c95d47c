/*
 * Declares the category lookup: find POSTs the shop id sid to category/find.api under BASE and
 * expects a list of categories wrapped in RestRes.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.shop.ShopCategoryRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * These settings match what RestCategory_ sets up in its constructor: Gson, HttpFactoryProxy,
 * RestInterceptor and BASE.
 */
@Rest(converters = { GsonHttpMessageConverter.class }, requestFactory = HttpFactoryProxy.class, rootUrl = APIURL.BASE, interceptors = { RestInterceptor.class })
public interface RestCategory {

	/**
	 * 获取category列表
	 */
	@Post("category/find.api")
	RestRes<ArrayList<ShopCategoryRes>> find(long sid);
}
