/*
 * Request holding an oid and a byte status, both private with getters and setters; status is 0
 * until set, which is neither of the two values listed beside the field.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

/**
 * 
 * 获取我的订单(售后订单)
 */
public class GetOrderInfoReq implements Serializable {
    private static final long serialVersionUID = 1L;
    /*订单/售后单id*/
    private long oid;
    /*1为订单，2为售后单*/
    private byte status;

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
    
}
