/*
 * Serializable advice result type, with no fields beyond its serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 商品咨询
 */
public class ShopAdviseRes implements Serializable {

	private static final long serialVersionUID = 1L;
}
