/*
 * Public-field request that sets the count for the cart entry given by cartId; toString prints
 * both values.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

public class UpdateGoodsInCartReq implements Serializable {
    private static final long serialVersionUID = -6995889254102695813L;
    public long cartId;
    public int count;

	@Override
	public String toString() {
		return "UpdateGoodsInCartReq{" +
				"cartId=" + cartId +
				", count=" + count +
				'}';
	}
}
