/*
 * Serializable order-list address type with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

/**
 * 订单列表中的收货地址
 */
public class GetOrderInfoAddress implements Serializable {

	private static final long serialVersionUID = 1L;
}
