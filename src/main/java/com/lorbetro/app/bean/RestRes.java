/*
 * Generic response wrapper holding a status flag, a message and a typed payload. success compares
 * the flag to "0", while isEmpty and hasMore defer to PageRes when the payload is a page, so
 * callers use the same checks for paged and single results.
 */
package com.lorbetro.app.bean;

import com.lorbetro.app.bean.common.PageRes;

import java.io.Serializable;

/**
 * 接口返回的统一格式: flag 为 "0" 表示成功, 其它为错误码(见 assets/bs_errors.xml), message 为说明, data 为数据
 */
public class RestRes<T> implements Serializable {

	private static final long serialVersionUID = 4718204373542318611L;

	private String flag;

	private String message;

	private T data;

	public RestRes() {
	}

	public RestRes(String flag) {
		this.flag = flag;
	}

	public boolean success() {
		// The literal comes first, so a null flag gives false instead of an exception.
		return "0".equals(flag);
	}

	/**
	 * 分页数据时由 PageRes 判断
	 */
	public boolean isEmpty() {
		if (data instanceof PageRes) {
			return ((PageRes<?>) data).isEmpty();
		}
		return data == null;
	}

	public boolean hasMore() {
		// Any payload that is not a page, including null, reports no more pages.
		return data instanceof PageRes && ((PageRes<?>) data).hasMore();
	}

	public String getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RestRes{flag=" + flag + ", message=" + message + ", data=" + data + "}";
	}
}
