/*
 * Public-field report of a client exception, pairing deviceId, modelVersion and systemVersion with
 * the exception text in excpInfo.
 */
package com.lorbetro.app.bean.exception;

import java.io.Serializable;

public class ExceptionReq implements Serializable {
	/**
	 * Public here, while the other beans keep theirs private; serialization matches the field by
	 * name and by its static final long type, whatever its access.
	 */
	public static final long serialVersionUID = -2120971046394117351L;
	
	public String deviceId;
	public String modelVersion;
	public String systemVersion;
	public String excpInfo;
	
	@Override
	public String toString() {
		return "ExceptionReq{" +
				"deviceId='" + deviceId + '\'' +
				", modelVersion='" + modelVersion + '\'' +
				", systemVersion='" + systemVersion + '\'' +
				", excpInfo='" + excpInfo + '\'' +
				'}';
	}
}
