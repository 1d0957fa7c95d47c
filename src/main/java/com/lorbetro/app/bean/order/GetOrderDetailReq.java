/*
 * Request for the detail picked by oid, carrying the caller's Geography; both fields are private
 * behind getters and setters, and there is no toString override.
 */
package com.lorbetro.app.bean.order;

import com.lorbetro.app.bean.common.Geography;

import java.io.Serializable;

/**
 * 订单详情请求
 */
public class GetOrderDetailReq implements Serializable {
    private static final long serialVersionUID = 1L;

    private Geography geography;
    private long oid;

	public Geography getGeography() {
		return geography;
	}

	public void setGeography(Geography geography) {
		this.geography = geography;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

}
