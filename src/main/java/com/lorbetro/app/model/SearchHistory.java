/*
 * LitePal row for one search: the keyword, two pinyin forms the callers set, and when it ran. Only
 * kw has a getter.
 */
package com.lorbetro.app.model;

import org.litepal.crud.DataSupport;

/**
 * 搜索记录
 */
public class SearchHistory extends DataSupport {

	private String kw;
	private String fristPinyin;
	private String fullPinyin;
	// 搜索时间（毫秒）
	private long date;

	public String getKw() {
		return kw;
	}

	public void setKw(String kw) {
		this.kw = kw;
	}

	public void setFristPinyin(String fristPinyin) {
		this.fristPinyin = fristPinyin;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
