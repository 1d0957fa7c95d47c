/*
 * Serializable order-list goods type with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

/**
 * 订单列表中的商品
 */
public class GetOrderInfoGoods implements Serializable {

	private static final long serialVersionUID = 1L;
}
