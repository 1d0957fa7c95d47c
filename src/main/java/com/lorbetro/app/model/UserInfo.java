/*
 * Mutable profile of the logged-in user, a plain object with no LitePal base. It mirrors
 * UserInfoRes field for field except isAuthenticate, held as a short. id and isAuthenticate have
 * setters but no getters, so they can be written here but not read back.
 */
package com.lorbetro.app.model;

/**
 * 登录用户的信息
 */
public class UserInfo {

	private long id;
	private String loginName;
	private String nickName;
	private String head;
	private String birthday;
	private String email;
	/**
	 * A short here against an int in UserInfoRes; a copied value is narrowed, so anything above
	 * 32767 wraps.
	 */
	private short isAuthenticate;
	private String phone;
	private byte sex;

	public void setId(long id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIsAuthenticate(short isAuthenticate) {
		this.isAuthenticate = isAuthenticate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}
}
