/*
 * Serializable advice reply request, with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 回复商品咨询
 */
public class ReplyAdviseReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
