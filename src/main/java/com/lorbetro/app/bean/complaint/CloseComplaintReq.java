/*
 * Carries the id of the complaint to close and an isPleased byte. Both are public and unchecked.
 */
package com.lorbetro.app.bean.complaint;

import java.io.Serializable;

/**
 * 关闭维权请求实体
 */
public class CloseComplaintReq implements Serializable {

    private static final long serialVersionUID = 1L;

    public long complaintId;
    public byte isPleased;

    @Override
    public String toString() {
        return "CloseComplaintReq{" +
                "complaintId=" + complaintId +
                ", isPleased=" + isPleased +
                '}';
    }
}
