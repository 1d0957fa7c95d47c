/*
 * Write-only password change request holding the old and new password strings; both stay null
 * until set.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 修改密码: RSA 加密的旧密码和新密码
 */
public class UpdatePwd implements Serializable {

	private static final long serialVersionUID = 1L;

	private String oldPassword;

	private String newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
