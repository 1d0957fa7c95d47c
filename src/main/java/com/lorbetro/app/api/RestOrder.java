/*
 * Declares the order client for reading an order's goods, its details and paged lists of orders
 * split by state.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.order.Order;
import com.lorbetro.app.bean.common.order.OrderDetail;
import com.lorbetro.app.bean.order.GetOrderInfoReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Every method is a POST whose single argument becomes the Gson body: ids go out as bare JSON
 * numbers and Page objects as JSON objects. findGoods returns a plain list rather than a PageRes,
 * so it is not paged.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestOrder {
	// 获取订单商品信息
	@Post("order/findGoods.api")
	public RestRes<List<com.lorbetro.app.bean.common.order.OrderDetail.Goods>> findGoods(
			long orderId);

	// 获取订单详情
	@Post("order/get.api")
	public RestRes<OrderDetail> get(GetOrderInfoReq req);

	// 获取未完成订单
	@Post("order/findUnfinished.api")
	public RestRes<PageRes<Order>> findUnfinished(Page page);

	// 获取已完成订单
	@Post("order/findFinished.api")
	public RestRes<PageRes<Order>> findFinished(Page page);

	// 获取未评价订单
	@Post("order/findNotEvaluated.api")
	public RestRes<PageRes<Order>> findNotEvaluated(Page page);

	// 获取待确认的订单详情
	@Post("order/getForConfirm.api")
	public RestRes<OrderDetail> getForConfirm(long orderId);

}
