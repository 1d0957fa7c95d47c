/*
 * Implements the login client over one RestTemplate set up in the constructor, with Gson as its
 * only converter. Three calls post no body at all, while the others wrap their single argument as
 * the request body. Every call joins its path onto rootUrl and returns the RestRes from the reply,
 * so the methods are independent of one another.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Boolean;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PublicKeyRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_UserInfo;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.user.LoginReq;
import com.lorbetro.app.bean.user.PublicKeyRes;
import com.lorbetro.app.bean.user.RegisterReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;
import com.lorbetro.app.model.UserInfo;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestLogin_
  implements RestLogin
{
  private RestTemplate restTemplate;
  /**
   * Set from APIURL.BASE; concat adds no separator, so paths such as login/login.api rely on the
   * base ending in a slash.
   */
  private String rootUrl;
  
  public RestLogin_(Context context)
  {
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<Object> doLogout()
  {
    // A null entity makes this POST bodiless; the reply is read as an untyped status envelope.
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/logout.api"), 
      HttpMethod.POST, 
      null, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> register(RegisterReq userReg)
  {
    HttpEntity<RegisterReq> httpEntity = new HttpEntity<RegisterReq>(userReg);
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/register.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Boolean> isExistForNumber(String mobile)
  {
    // Gson writes the mobile string as a quoted JSON string, not as a form field, e.g. abc goes
    // out as "abc".
    HttpEntity<String> httpEntity = new HttpEntity<String>(mobile);
    ResponseEntity<RestRes_Boolean> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/isExistForNumber.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Boolean.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> isLogin()
  {
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/isLogin.api"), 
      HttpMethod.POST, 
      null, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<UserInfo> doLogin(LoginReq loginReq)
  {
    // loginReq is the whole body; the reply's payload is decoded as UserInfo through
    // RestRes_UserInfo, because a Class token cannot carry the type argument.
    HttpEntity<LoginReq> httpEntity = new HttpEntity<LoginReq>(loginReq);
    ResponseEntity<RestRes_UserInfo> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/login.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_UserInfo.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<PublicKeyRes> getPK()
  {
    // Also bodiless; an error status makes exchange throw rather than return a body.
    ResponseEntity<RestRes_PublicKeyRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("login/getPK.api"), 
      HttpMethod.POST, 
      null, 
      RestRes_PublicKeyRes.class);
    return (RestRes)responseEntity.getBody();
  }
}
