/*
 * Public-field request holding an oid, an appointmentTime as a long, a Geography and a remark
 * string, with no toString override.
 */
package com.lorbetro.app.bean.order;

import com.lorbetro.app.bean.common.Geography;

import java.io.Serializable;

public class ConfirmOrdersReq implements Serializable {
    private static final long serialVersionUID = 1L;
    /*订单id*/
    public long oid;
    public long appointmentTime;
    public Geography geography;
    public String remark;
}
