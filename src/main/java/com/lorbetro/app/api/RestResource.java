/*
 * Declares the single upload call. It posts a map of form fields to upload/head under the resource
 * upload root and gets back a RestRes whose payload is a string.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

@Rest(rootUrl = "http://203.0.113.10/res/upload/", converters = {FormHttpMessageConverter.class, GsonHttpMessageConverter.class}, interceptors = RestInterceptor.class, requestFactory = HttpFactoryProxy.class)
public interface RestResource {
    @Post("upload/head")
    RestRes<String> uploadHead(MultiValueMap<String, Object> req);

}
