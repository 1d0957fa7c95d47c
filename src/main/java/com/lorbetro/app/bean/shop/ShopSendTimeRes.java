/*
 * Same shape as ShopSendMoneyRes but with start and end times as text, plus an isSend byte and
 * send fee text behind getters and setters.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

public class ShopSendTimeRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Times are plain strings, so their format and order are not checked here.
	 */
	private String startTime;// 起止时间
	private String endTime;// 起止时间

	/**
	 * Defaults to 0 when never set.
	 */
	private byte isSend;// 是否需要配送费
	private String sendFee;// 配送费

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public byte getIsSend() {
		return isSend;
	}

	public void setIsSend(byte isSend) {
		this.isSend = isSend;
	}

	public String getSendFee() {
		return sendFee;
	}

	public void setSendFee(String sendFee) {
		this.sendFee = sendFee;
	}

	@Override
	public String toString() {
		return "ShopSendTimeRes [startTime=" + startTime + ", endTime=" + endTime + ", isSend=" + isSend + ", sendFee="
				+ sendFee + "]";
	}

}
