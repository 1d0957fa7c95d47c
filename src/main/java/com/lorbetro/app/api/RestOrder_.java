/*
 * Reads order data over the same wap root: paged lists of orders by state, the goods of one order,
 * and the detail of an order either for confirmation or by a request object. Each method posts its
 * argument as JSON through the one RestTemplate set up in the constructor, with RestInterceptor
 * and HttpFactoryProxy on every call. It returns the decoded RestRes body. The three list methods
 * share RestRes_PageRes_Order and differ only in path, so callers can handle their results alike.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_List_Goods;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_OrderDetail;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Order;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.order.Order;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.GetOrderInfoReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestOrder_
        implements RestOrder {
    private RestTemplate restTemplate;
    private String rootUrl;

    public RestOrder_(Context context) {
        rootUrl = "http://203.0.113.10/wap/";
        restTemplate = new RestTemplate();

        // Only Gson remains after the clear, so a Page or GetOrderInfoReq is serialized from its
        // fields, and responses must be JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new RestInterceptor());
        restTemplate.setRequestFactory(new HttpFactoryProxy());
    }

    @Override
    public RestRes<PageRes<Order>> findNotEvaluated(Page req) {
        HttpEntity<Page> _reqEntity = new HttpEntity<Page>(req);
        // rootUrl ends with a slash, so paths are joined without one. Here the request goes to the
        // root followed by order/findNotEvaluated.api.
        ResponseEntity<RestRes_PageRes_Order> _resEntity = restTemplate.exchange(rootUrl + "order/findNotEvaluated.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Order.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Order>> findFinished(Page req) {
        HttpEntity<Page> _reqEntity = new HttpEntity<Page>(req);
        ResponseEntity<RestRes_PageRes_Order> _resEntity = restTemplate.exchange(rootUrl + "order/findFinished.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Order.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<List<OrderDetail.Goods>> findGoods(long oid) {
        // The order id travels as a bare JSON number, so findGoods(7) sends the body 7.
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        // RestRes_List_Goods stands in for RestRes<List<OrderDetail.Goods>>, so the list elements
        // decode as Goods rather than as untyped maps.
        ResponseEntity<RestRes_List_Goods> _resEntity = restTemplate.exchange(rootUrl + "order/findGoods.api", HttpMethod.POST, _reqEntity, RestRes_List_Goods.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<OrderDetail> getForConfirm(long oid) {
        HttpEntity<Long> _reqEntity = new HttpEntity<Long>(oid);
        ResponseEntity<RestRes_OrderDetail> _resEntity = restTemplate.exchange(rootUrl + "order/getForConfirm.api", HttpMethod.POST, _reqEntity, RestRes_OrderDetail.class);
        // getBody returns null when the response carries no body, so callers must check before
        // reading the envelope.
        return _resEntity.getBody();
    }

    @Override
    public RestRes<OrderDetail> get(GetOrderInfoReq req) {
        HttpEntity<GetOrderInfoReq> _reqEntity = new HttpEntity<GetOrderInfoReq>(req);
        ResponseEntity<RestRes_OrderDetail> _resEntity = restTemplate.exchange(rootUrl + "order/get.api", HttpMethod.POST, _reqEntity, RestRes_OrderDetail.class);
        return _resEntity.getBody();
    }

    @Override
    public RestRes<PageRes<Order>> findUnfinished(Page req) {
        HttpEntity<Page> _reqEntity = new HttpEntity<Page>(req);
        ResponseEntity<RestRes_PageRes_Order> _resEntity = restTemplate.exchange(rootUrl + "order/findUnfinished.api", HttpMethod.POST, _reqEntity, RestRes_PageRes_Order.class);
        return _resEntity.getBody();
    }
}
