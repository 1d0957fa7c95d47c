/*
 * Request for a shop's goods filtered by cid with a byte sort code and paging, held in private
 * fields behind getters and setters.
 */
package com.lorbetro.app.bean.shop;

import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class FindGoodsByCidReq implements Serializable {

	private static final long serialVersionUID = -8158878215908188197L;

	private long sid;
	
	/**
	 * Starts with a new Page, so getPage returns non-null unless setPage(null) is called.
	 */
	private Page page = new Page();
	
	/**
	 * cid is a String here, while FindShopGoodsReq holds cid as a long.
	 */
	private String cid;

	private byte orderBy;

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public String toString() {
		return "FindGoodsByCidReq [sid=" + sid + ", cid=" + cid + ", orderBy=" + orderBy + ", page=" + page + "]";
	}

	public byte getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(byte orderBy) {
		this.orderBy = orderBy;
	}
}
