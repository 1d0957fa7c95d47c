/*
 * Write-only login request: setters fill account, password, verification code and device id, and
 * there are no getters, so the fields leave the object only through whatever serializes it.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 登录: 账号(手机号/邮箱/登录名), RSA 加密的密码, 图片验证码, 设备号
 */
public class LoginReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;

	private String password;

	private String vcode;

	private String deviceId;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
