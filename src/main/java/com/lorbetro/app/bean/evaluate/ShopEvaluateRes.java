/*
 * Public-field item describing one evaluation: its id, the three scores, content, the author's
 * head and userNickName, an anonymity flag, createTime as a long and an isAllowModify flag;
 * toString prints all ten fields.
 */
package com.lorbetro.app.bean.evaluate;

import java.io.Serializable;

/**
 * 商家评价
 */
public class ShopEvaluateRes implements Serializable{
	public int attitude;
	public long id;
	public String head;
	public String userNickName;
	public byte isAnonymity;
	public String content;
	public int speed;
	public int quality;
	public long createTime;
	public byte isAllowModify;
	@Override
	public String toString() {
		return "ShopEvaluateRes{" +
				"attitude=" + attitude +
				", id=" + id +
				", head='" + head + '\'' +
				", userNickName='" + userNickName + '\'' +
				", isAnonymity=" + isAnonymity +
				", content='" + content + '\'' +
				", speed=" + speed +
				", quality=" + quality +
				", createTime=" + createTime +
				", isAllowModify=" + isAllowModify +
				'}';
	}
}
