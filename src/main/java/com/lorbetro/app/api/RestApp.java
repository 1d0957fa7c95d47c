package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.app.CheckUpdateRes;
import com.lorbetro.app.bean.app.SaveUserChannelReq;
import com.lorbetro.app.bean.exception.ExceptionReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * APP相关接口
 */
@Rest(converters = { GsonHttpMessageConverter.class }, requestFactory = HttpFactoryProxy.class, rootUrl = APIURL.BASE, interceptors = { RestInterceptor.class })
public interface RestApp {

	/**
	 * 保存异常信息
	 */
	@Post("app/saveException.api")
	RestRes<Object> saveException(ExceptionReq exceptionReq);

	/**
	 * 检测版本
	 */
	@Post("app/checkVersion.api")
	RestRes<CheckUpdateRes> checkAppVersion(int vcode);

	/**
	 * 上报渠道
	 */
	@Post("app/reportChannel.api")
	RestRes<Object> reportChannel(SaveUserChannelReq req);

	/**
	 * 保存反馈信息
	 */
	@Post("app/saveFeedback.api")
	RestRes<Object> feedback(String content);
}
