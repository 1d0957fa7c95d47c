/*
 * Response describing one return or replacement request: applyReason, the byte dealStatus and
 * hasFinished flags, createTime, the deliverlyName and deliverlyTel strings, any rejectReason, the
 * orderGids it covers and a details list of FindReturnsDetail steps. toString prints every field.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;
import java.util.List;

public class FindReturnsRes implements Serializable {
    public static final long serialVersionUID = -1221183540768204707L;
    public String applyReason;
    public byte dealStatus;
    public byte hasFinished;
    public long createTime;
    public String deliverlyName;
    public String deliverlyTel;
    public String rejectReason;
    public List<Long> orderGids;
    public List<FindReturnsDetail> details;
	@Override
	public String toString() {
		return "FindReturnsRes{" +
				"applyReason='" + applyReason + '\'' +
				", dealStatus=" + dealStatus +
				", hasFinished=" + hasFinished +
				", createTime=" + createTime +
				", deliverlyName='" + deliverlyName + '\'' +
				", deliverlyTel='" + deliverlyTel + '\'' +
				", rejectReason='" + rejectReason + '\'' +
				", orderGids=" + orderGids +
				", details=" + details +
				'}';
	}
}
