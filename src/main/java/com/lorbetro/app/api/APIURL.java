/*
 * Holds the server base addresses. BASE prefixes the endpoint paths used by the Rest clients, and
 * the nested common class builds a few complete addresses from BASE and BASE_IMG.
 */
package com.lorbetro.app.api;

/**
 * 定义相关的接口URL
 */
final public class APIURL {

	public static final String BASE = "http://203.0.113.10/wap/";

	public static final String BASE_UPLOAD = "http://203.0.113.10/res/upload";

	public static final String BASE_IMG = "http://203.0.113.10/res/img/";

	public static class common {
		// 下载图片接口
		public static final String DOWNLOAD_RES = BASE_IMG;
		// 上报异常信息接口
		public static final String REPORT_EXC = BASE + "app/saveException.api";
		// 验证码地址
		public static final String VCODE_IMG = BASE + "login/getVcode.api";
	}

}
