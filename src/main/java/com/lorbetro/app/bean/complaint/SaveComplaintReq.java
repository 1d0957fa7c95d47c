/*
 * Carries a new complaint's type byte, order id and reason text as public fields with no checks.
 */
package com.lorbetro.app.bean.complaint;

import java.io.Serializable;

/**
 * 维权请求实体
 */
public class SaveComplaintReq implements Serializable {

    private static final long serialVersionUID = 1L;

    public byte type;

    public long oid;

    public String reason;

    @Override
    public String toString() {
        // Prints oid, type and reason.
        return "SaveComplaintReq{" +
                "oid=" + oid +
                ", type=" + type +
                ", reason='" + reason + '\'' +
                '}';
    }
}
