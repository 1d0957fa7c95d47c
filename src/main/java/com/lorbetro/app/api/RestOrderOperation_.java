/*
 * Sends the order actions as JSON POSTs through one RestTemplate that the constructor builds. Gson
 * is the only converter, RestInterceptor sees every request and HttpFactoryProxy opens the
 * connections. Each method wraps its argument as the request body and appends a relative path to
 * rootUrl. It then asks exchange to decode the reply into a concrete RestRes_ subtype and returns
 * that body unchanged. I/O failures and, with the default error handler, error statuses surface as
 * RestClientException from exchange.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_CreateOrdersRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bean.order.CreateOrdersRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestOrderOperation_
        implements RestOrderOperation {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestOrderOperation_(Context context) {
        rootUrl = "http://203.0.113.10/wap/";
        restTemplate = new RestTemplate();

        // Clearing first removes RestTemplate's default converters, so Gson alone writes and reads
        // every body as JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh mutable list is installed so that the next line can add to it.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    @Override
    public RestRes<Object> confirm(ConfirmOrdersReq req) {
        HttpEntity<ConfirmOrdersReq> _reqEntity = new HttpEntity<ConfirmOrdersReq>(req);
        // A concrete class is passed because RestRes<Object>.class cannot be written. The
        // RestRes_Object subtype lets Gson resolve the payload type.
        ResponseEntity<RestRes_Object> _resEntity = restTemplate.exchange(rootUrl + "order/confirm.api", HttpMethod.POST, _reqEntity, RestRes_Object.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<Object> sign(long oid) {
        // The long is boxed and sent bare, so sign(42) posts the JSON number 42 rather than an
        // object with a field.
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        ResponseEntity<RestRes_Object> _resEntity = restTemplate.exchange(rootUrl + "order/sign.api", HttpMethod.POST, _reqEntity, RestRes_Object.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<Object> cancel(long oid) {
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        ResponseEntity<RestRes_Object> _resEntity = restTemplate.exchange(rootUrl + "order/cancel.api", HttpMethod.POST, _reqEntity, RestRes_Object.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<CreateOrdersRes> create(CreateOrderReq cartIds) {
        HttpEntity<CreateOrderReq> _reqEntity = new HttpEntity<CreateOrderReq>(cartIds);
        ResponseEntity<RestRes_CreateOrdersRes> _resEntity = restTemplate.exchange(rootUrl + "order/create.api", HttpMethod.POST, _reqEntity, RestRes_CreateOrdersRes.class);
        return _resEntity.getBody();
    }
}
