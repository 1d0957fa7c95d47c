/*
 * Write-only registration request with phone, login password and verification code; there are
 * setters but no getters, so the values leave only through serialization.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 注册: 手机号, RSA 加密的密码, 验证码
 */
public class RegisterReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;

	private String loginPassword;

	private String vcode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
}
