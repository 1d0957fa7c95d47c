/*
 * Public-field request holding an appointment value as a long and an oid; toString prints both.
 */
package com.lorbetro.app.bean.order;

import java.io.Serializable;

public class DelayAppointmentReq implements Serializable {
    public long appointment;
    public long oid;

	@Override
	public String toString() {
		return "DelayAppointmentReq{" +
				"appointment=" + appointment +
				", oid=" + oid +
				'}';
	}
}
