/*
 * Paging request; a new Page starts at page 1 with 15 rows, and callers change the public fields
 * to move on.
 */
package com.lorbetro.app.bean.common;

import java.io.Serializable;

/**
 * 分页请求: 第 pageIndex 页(从 1 开始), 每页 pageSize 条
 */
public class Page implements Serializable {

	private static final long serialVersionUID = -6042518470939528831L;

	public int pageIndex = 1; // 当前页

	public int pageSize = 15; // 每页条数

	/**
	 * Same as the constructor: the default first page of 15.
	 */
	public static Page make() {
		return new Page();
	}

	@Override
	public String toString() {
		return "Page{pageIndex=" + pageIndex + ", pageSize=" + pageSize + "}";
	}
}
