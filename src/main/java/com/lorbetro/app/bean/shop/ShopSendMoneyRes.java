/*
 * Serializable entry with start and end money as text, an isSend byte and a send fee as text, all
 * behind getters and setters with no parsing or range check.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

public class ShopSendMoneyRes implements Serializable {
	
	/**
	 * serialVersionUID of 1L is fixed, so streams stay readable only while fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

    private String startMoney;//起止金额
    private String endMoney;//起止金额

    /**
     * Defaults to 0 when never set; meaning of its values is left to callers.
     */
    private byte isSend;//是否需要配送费
    private String sendFee;//配送费

    public String getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
    }

    public String getEndMoney() {
        return endMoney;
    }

    public void setEndMoney(String endMoney) {
        this.endMoney = endMoney;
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
        return "ShopSendMoneyRes [startMoney=" + startMoney + ", endMoney=" + endMoney
                + ", isSend=" + isSend + ", sendFee=" + sendFee + "]";
    }

}
