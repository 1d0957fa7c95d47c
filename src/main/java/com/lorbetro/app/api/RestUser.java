/*
 * Declares the profile calls of the server API, from which AndroidAnnotations generates a blocking
 * client. Every call is a POST, including the reads get and getData; each single argument becomes
 * the request body, and the reply is decoded into RestRes with a typed payload. Calls block until
 * the server answers, so callers must run them off the Android main thread.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.UpdateMobile;
import com.lorbetro.app.bean.user.UpdatePwd;
import com.lorbetro.app.bean.user.UserInfoRes;
import com.lorbetro.app.bean.user.UserStatisticsData;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Shares its root, converter, interceptor and request factory with RestSite, so a change to the
 * server base or to request handling must be made in both interfaces.
 */
@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestUser {

    /**
     * 获取个人信息
     */
    @Post("user/get.api")
    RestRes<UserInfoRes> get();

    /**
     * 获取用户相关数据
     */
    @Post("data/getData.api")
    RestRes<UserStatisticsData> getData();

    /**
     * 修改生日
     */
    @Post("user/updateBirthday.api")
    RestRes<Object> updateBirthday(String birthday);

    /**
     * 修改邮箱
     */
    @Post("user/updateEmail.api")
    RestRes<Object> updateEmail(String email);

    /**
     * 修改登录密码
     */
    @Post("user/updateLoginPassword.api")
    RestRes<Object> updateLoginPassword(UpdatePwd updatePwd);

    /**
     * 修改性别
     */
    @Post("user/updateSex.api")
    RestRes<Object> updateSex(byte sex);

    /**
     * 修改登录名
     */
    @Post("user/updateLoginName.api")
    RestRes<Object> updateLoginName(String loginName);

    /**
     * 修改手机号
     */
    @Post("user/updateMobileNumber.api")
    RestRes<Object> updateMobileNumber(UpdateMobile updateMobile);

    /**
     * 修改头像
     */
    @Post("user/updateHead.api")
    RestRes<Object> updateHead(String head);

    /**
     * 修改昵称
     */
    @Post("user/updateNickName.api")
    RestRes<Object> updateNickName(String nickName);

}
