/*
 * Request carrying a Geography and a Page in private fields behind getters and setters; toString
 * prints both.
 */
package com.lorbetro.app.bean.nearby;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

/**
 * 商家分类请求bean
 * 
 *
 */
public class NearbyCatagoryReq implements Serializable {
	private static final long serialVersionUID = -7254602594433254590L;
	private Geography geography;
	/**
	 * Starts from Page.make() instead of null, so getPage returns what that factory gives even
	 * when setPage is never called; setPage(null) replaces it with null.
	 */
	private Page page = Page.make();
	public Geography getGeography() {
		return geography;
	}
	public void setGeography(Geography geography) {
		this.geography = geography;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	@Override
	public String toString() {
		return "NearbyCatagoryReq [geography=" + geography + ", page=" + page + "]";
	}
}
