/*
 * A serializable area with a numeric code and a display name, exposed through getters only.
 */
package com.lorbetro.app.bean.areas;

import java.io.Serializable;

/**
 * 地区: 编码和名称
 */
public class FindAreasDetail implements Serializable {

	private static final long serialVersionUID = 5412961706382915437L;

	private long code;

	private String name;

	public long getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
