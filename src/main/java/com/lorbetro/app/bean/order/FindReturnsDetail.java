/*
 * One step in a return's history: a byte dealStatus, operateTime as a long and a remark.
 * FindReturnsRes holds a list of these.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

public class FindReturnsDetail implements Serializable {
    public static final long serialVersionUID = -1221183540768204707L;
    public byte dealStatus;
    public long operateTime;
    public String remark;
	@Override
	public String toString() {
		return "FindReturnsDetail{" +
				"dealStatus=" + dealStatus +
				", operateTime=" + operateTime +
				", remark='" + remark + '\'' +
				'}';
	}
}
