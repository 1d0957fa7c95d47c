/*
 * Uploads a form map to upload/head through a RestTemplate with two converters: one writes the map
 * and Gson reads the RestRes_String reply. RestInterceptor and HttpFactoryProxy are installed as
 * well.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_String;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class RestResource_
        implements RestResource {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestResource_(Context context) {
        rootUrl = "http://203.0.113.10/res/upload/";
        restTemplate = new RestTemplate();

        restTemplate.getMessageConverters().clear();
        // FormHttpMessageConverter is added before Gson so that it claims the MultiValueMap body.
        // Gson accepts any type and, if placed first, would send the map as JSON instead.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    @Override
    public RestRes<String> uploadHead(MultiValueMap<String, Object> req) {
        // If the map holds any non-String value, the form converter writes multipart; otherwise it
        // writes url-encoded fields.
        HttpEntity<MultiValueMap<String, Object>> _reqEntity = new HttpEntity<MultiValueMap<String, Object>>(req);
        // rootUrl already ends in upload/, so the final path holds the upload segment twice.
        ResponseEntity<RestRes_String> _resEntity = restTemplate.exchange(rootUrl + "upload/head", HttpMethod.POST, _reqEntity, RestRes_String.class);
        return _resEntity.getBody();
    }
}
