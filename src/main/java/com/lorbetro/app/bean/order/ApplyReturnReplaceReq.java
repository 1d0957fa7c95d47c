/*
 * Public-field request naming an oid, the orderGids it covers and a free-text applyReason;
 * toString prints all three.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;
import java.util.List;

public class ApplyReturnReplaceReq implements Serializable {
    private static final long serialVersionUID = 1L;
    /*申请原因*/
    public String applyReason;
    public long oid;
    /**
     * Null until assigned, and toString prints it as null in that case.
     */
    public List<Long> orderGids;
	@Override
	public String toString() {
		return "ApplyReturnReplaceReq{" +
				"applyReason='" + applyReason + '\'' +
				", oid=" + oid +
				", orderGids=" + orderGids +
				'}';
	}
}
