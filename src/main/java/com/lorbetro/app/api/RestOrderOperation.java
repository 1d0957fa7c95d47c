/*
 * Declares the order actions the client can post: confirm, sign, cancel and create. Each is a POST
 * of one body under the shared wap root, answered by a RestRes envelope, and RestOrderOperation_
 * implements them.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.order.ConfirmOrdersReq;
import com.lorbetro.app.bean.order.CreateOrderReq;
import com.lorbetro.app.bean.order.CreateOrdersRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The converter, interceptor and request factory listed here are the ones RestOrderOperation_
 * installs in its constructor.
 */
@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestOrderOperation {

    @Post("order/confirm.api")
    RestRes<Object> confirm(ConfirmOrdersReq req);

    @Post("order/sign.api")
    RestRes<Object> sign(long oid);

    @Post("order/cancel.api")
    RestRes<Object> cancel(long oid);

    // Only create returns a typed CreateOrdersRes payload; the other three report their outcome
    // through RestRes<Object>.
    @Post("order/create.api")
    RestRes<CreateOrdersRes> create(CreateOrderReq cartIds);
}
