/*
 * Public-field request that changes an existing evaluation, picked by id, giving new scores and
 * content.
 */
package com.lorbetro.app.bean.evaluate;

import java.io.Serializable;

/**
 * 修改商家评价
 */
public class UpdateShopEvaluateReq implements Serializable {
	public int attitude;
	/**
	 * A boxed Long, unlike the int scores, so an unset id stays null and toString prints it as
	 * null.
	 */
	public Long id;
	public String content;
	public int speed;
	public int quality;

	@Override
	public String toString() {
		return "UpdateShopEvaluateReq{" +
				"attitude=" + attitude +
				", id=" + id +
				", content='" + content + '\'' +
				", speed=" + speed +
				", quality=" + quality +
				'}';
	}
}
