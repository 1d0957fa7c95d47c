/*
 * Declares the account session client; RestLogin_ sends each call as a JSON POST, and sign-in
 * returns the user data.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.LoginReq;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.RegisterReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;
import com.lorbetro.app.model.UserInfo;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Calls without parameters post an empty body. The others send their one argument as the
 * Gson-encoded body, even a bare mobile string, which goes out as a quoted JSON string. All
 * requests pass through RestInterceptor.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestLogin {
	// 用户注册
	@Post("login/register.api")
	public RestRes<Object> register(RegisterReq userReg);

	// 用户注销
	@Post("login/logout.api")
	public RestRes<Object> doLogout();

	// 判断号码是否存在
	@Post("login/isExistForNumber.api")
	public RestRes<Boolean> isExistForNumber(String mobile);

	// 判断是否登陆
	@Post("login/isLogin.api")
	public RestRes<Object> isLogin();

	// 登陆
	@Post("login/login.api")
	public RestRes<UserInfo> doLogin(LoginReq loginReq);

	// 获取公钥
	@Post("login/getPK.api")
	public RestRes<PublicKeyRes> getPK();

}
