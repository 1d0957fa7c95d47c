/*
 * Serializable advice reply result, with no fields beyond its serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 商品咨询的回复
 */
public class ShopAdviseReplyRes implements Serializable {

	private static final long serialVersionUID = 1L;
}
