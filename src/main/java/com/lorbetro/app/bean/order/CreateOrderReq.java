/*
 * Public-field request listing the sid values to create orders for, together with the caller's
 * Geography; toString prints both.
 */
package com.lorbetro.app.bean.order;

import com.lorbetro.app.bean.common.Geography;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单请求bean
 * 
 *
 */
public class CreateOrderReq implements Serializable {
    public Geography geography;
    public List<Long> sidList;

	@Override
	public String toString() {
		return "CreateOrderReq{" +
				"geography=" + geography +
				", sidList=" + sidList +
				'}';
	}
}
