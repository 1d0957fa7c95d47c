/*
 * Public-field request for one goods item by gid, carrying the caller's Geography and an int
 * version; toString prints all three.
 */
package com.lorbetro.app.bean.goods;

import com.lorbetro.app.bean.common.Geography;

import java.io.Serializable;

public class GetGoodsDetailReq implements Serializable {
	private static final long serialVersionUID = -5055115362308291264L;
	public Geography geography;
	public long gid;
	public int version;
	@Override
	public String toString() {
		return "GetGoodsDetailReq{" +
				"geography=" + geography +
				", gid=" + gid +
				", version=" + version +
				'}';
	}
}
