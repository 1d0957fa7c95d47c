/*
 * Serializable save-advice request, with no fields beyond its serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 保存商品咨询
 */
public class SaveShopAdviseReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
