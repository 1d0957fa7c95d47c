/*
 * Read-only user profile: id, names, avatar, birthday, email, phone, sex and an authentication
 * flag. There are getters only, so the fields are filled by whatever builds the object from data.
 */
package com.lorbetro.app.bean.user;

import java.io.Serializable;

/**
 * 用户信息; birthday 为 yyyyMMdd
 */
public class UserInfoRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String loginName;

	private String nickName;

	private String head;

	private String birthday;

	private String email;

	/**
	 * Held as an int, while UserInfo keeps the same value as a short, so copying it across needs a
	 * narrowing cast.
	 */
	private int isAuthenticate;

	private String phone;

	private byte sex;

	public long getId() {
		return id;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHead() {
		return head;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEmail() {
		return email;
	}

	public int getIsAuthenticate() {
		return isAuthenticate;
	}

	public String getPhone() {
		return phone;
	}

	public byte getSex() {
		return sex;
	}
}
