package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.cart.AddGoodsIntoCartReq;
import com.lorbetro.app.bean.cart.DeleteCartReq;
import com.lorbetro.app.bean.cart.FindGoodsInCartRes;
import com.lorbetro.app.bean.order.UpdateGoodsInCartReq;
import com.lorbetro.app.bean.order.UpdateGoodsInCartRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 购物车相关接口
 */
@Rest(converters = { GsonHttpMessageConverter.class }, requestFactory = HttpFactoryProxy.class, rootUrl = APIURL.BASE, interceptors = { RestInterceptor.class })
public interface RestCart {

	/**
	 * 加入购物车
	 */
	@Post("cart/add.api")
	RestRes<Object> addGoodsIntoCart(AddGoodsIntoCartReq req);

	/**
	 * 修改购物车
	 */
	@Post("cart/update.api")
	RestRes<UpdateGoodsInCartRes> updateGoodsInCart(UpdateGoodsInCartReq req);

	/**
	 * 删除购物车数据
	 */
	@Post("cart/del.api")
	RestRes<Object> delete(DeleteCartReq req);

	/**
	 * 获取购物车数据
	 */
	@Post("cart/find.api")
	RestRes<List<FindGoodsInCartRes>> find();

}
