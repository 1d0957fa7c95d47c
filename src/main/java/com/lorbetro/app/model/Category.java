/*
 * Persisted through LitePal's DataSupport; the fields have no accessors here.
 */
package com.lorbetro.app.model;

import org.litepal.crud.DataSupport;

/**
 * 商品分类（本地保存），子分类的 parentCid 是上级的 cid
 */
public class Category extends DataSupport {

	private String cid;
	private String parentCid;
	private int sortOrder;
}
