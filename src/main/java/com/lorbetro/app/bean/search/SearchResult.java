/*
 * Serializable paging summary of a search: total rows and pages, plus the current page index and
 * size, kept as protected fields for subclasses.
 */
package com.lorbetro.app.bean.search;

import java.io.Serializable;

/**
 * 搜索结果的分页信息
 */
public class SearchResult implements Serializable {

	private static final long serialVersionUID = -2304775406367325527L;

	protected int rowCount; // 记录总条数

	protected int pageCount; // 总页数

	protected int pageIndex; // 当前页

	protected int pageSize; // 每页条数
}
