/*
 * Posts return and replacement requests as JSON through one RestTemplate that the constructor
 * builds with Gson as the sole converter, plus RestInterceptor and HttpFactoryProxy. find and
 * confirm send the order id alone as the body, while apply sends the request object's fields. Each
 * method returns the decoded RestRes body, or null if the reply has none.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_List_FindReturnsRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.order.ApplyReturnReplaceReq;
import com.lorbetro.app.bean.order.FindReturnsRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestReturns_
        implements RestReturns {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestReturns_(Context context) {
        rootUrl = "http://203.0.113.10/wap/";
        restTemplate = new RestTemplate();

        restTemplate.getMessageConverters().clear();
        // Gson is the only converter left after the clear, so exchange fails on replies in any
        // format Gson cannot read.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    @Override
    public RestRes<List<FindReturnsRes>> find(long oid) {
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        // RestRes_List_FindReturnsRes fixes the element type so that each entry decodes as
        // FindReturnsRes. For example, find(9) posts the body 9.
        ResponseEntity<RestRes_List_FindReturnsRes> _resEntity = restTemplate.exchange(rootUrl + "returns/find.api", HttpMethod.POST, _reqEntity, RestRes_List_FindReturnsRes.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<Object> confirm(long oid) {
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        // confirm shares the RestRes_Object reply type with apply, so only the envelope of the
        // answer is typed.
        ResponseEntity<RestRes_Object> _resEntity = restTemplate.exchange(rootUrl + "returns/confirm.api", HttpMethod.POST, _reqEntity, RestRes_Object.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<Object> apply(ApplyReturnReplaceReq req) {
        HttpEntity<ApplyReturnReplaceReq> _reqEntity = new HttpEntity<ApplyReturnReplaceReq>(req);
        ResponseEntity<RestRes_Object> _resEntity = restTemplate.exchange(rootUrl + "returns/apply.api", HttpMethod.POST, _reqEntity, RestRes_Object.class);
        return _resEntity.getBody();
    }
}
