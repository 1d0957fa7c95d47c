/*
 * Request for a paged shop listing by location, with private fields behind accessors and a Page
 * created per instance. No toString is defined, so logging shows the default Object form.
 */
package com.lorbetro.app.bean.shop;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class SearchPromShopsReq implements Serializable {

	private static final long serialVersionUID = 7161832504713727319L;

	private Geography geography;

	private Page page = new Page();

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
}
