/*
 * Serializable query type for product advice, with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 按商品查询商品咨询
 */
public class FindAdviseReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
