/*
 * Public-field reply carrying a cartId and a count plus a deleteId, all primitives that read 0
 * when unset.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

public class UpdateGoodsInCartRes implements Serializable {
    public long cartId;
    public int count;
    public long deleteId;

	@Override
	public String toString() {
		return "UpdateGoodsInCartRes{" +
				"cartId=" + cartId +
				", count=" + count +
				", deleteId=" + deleteId +
				'}';
	}
}
