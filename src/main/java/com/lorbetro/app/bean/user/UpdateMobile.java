/*
 * Write-only request to change the phone number, carrying the new phone and its verification code.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 修改手机号
 */
public class UpdateMobile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;

	private String vcode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
}
