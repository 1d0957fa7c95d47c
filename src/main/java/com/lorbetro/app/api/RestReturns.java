/*
 * Declares the return and replacement calls. find lists the returns of an order, confirm acts on
 * an order by id, and apply submits an ApplyReturnReplaceReq. All post JSON under the wap root and
 * answer with RestRes.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.order.ApplyReturnReplaceReq;
import com.lorbetro.app.bean.order.FindReturnsRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestReturns {

    @Post("returns/find.api")
    RestRes<List<FindReturnsRes>> find(long oid);

    @Post("returns/confirm.api")
    RestRes<Object> confirm(long oid);

    @Post("returns/apply.api")
    RestRes<Object> apply(ApplyReturnReplaceReq req);

}
