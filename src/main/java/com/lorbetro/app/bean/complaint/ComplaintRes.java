/*
 * Holds one complaint's id, type, reason, status, closing party, result, satisfaction byte and
 * four long timestamps. There is no serialVersionUID, so one is computed from the class shape.
 */
package com.lorbetro.app.bean.complaint;

import java.io.Serializable;

/**
 * 维权信息
 */
public class ComplaintRes implements Serializable {

    public long id;

    public byte type;

    public String reason;

    public byte status;

    public byte closeBy;

    public String result;

    public byte isPleased;
    public long createTime;

    public long finishTime;

    public long closeTime;
    public long cancelTime;

    @Override
    public String toString() {
        // Lists all fields, with cancelTime first.
        return "ComplaintRes{" +
                "cancelTime=" + cancelTime +
                ", id=" + id +
                ", type=" + type +
                ", reason='" + reason + '\'' +
                ", status=" + status +
                ", closeBy=" + closeBy +
                ", result='" + result + '\'' +
                ", isPleased=" + isPleased +
                ", createTime=" + createTime +
                ", finishTime=" + finishTime +
                ", closeTime=" + closeTime +
                '}';
    }
}
