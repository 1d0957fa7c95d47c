/*
 * Implements the evaluation client with one RestTemplate that the constructor configures and every
 * call reuses. Each method wraps its argument as the request body, posts it to rootUrl plus the
 * endpoint path and returns the decoded RestRes body. Calls are independent of each other and need
 * no particular order.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_ShopEvaluateRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_ShopEvaluateRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.evaluate.SaveShopEvaluateReq;
import com.lorbetro.app.bean.evaluate.ShopEvaluateRes;
import com.lorbetro.app.bean.evaluate.UpdateShopEvaluateReq;
import com.lorbetro.app.bean.shop.FindShopEvaluateReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestEvaluate_
  implements RestEvaluate
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestEvaluate_(Context context)
  {
    // rootUrl comes from APIURL.BASE, so the rootUrl in the interface's @Rest annotation does not
    // decide where these requests go.
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    // Installs a fresh list, so RestInterceptor, added next, is the only interceptor on every
    // request.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<Object> updateShopEvaluate(UpdateShopEvaluateReq req)
  {
    HttpEntity<UpdateShopEvaluateReq> httpEntity = new HttpEntity<UpdateShopEvaluateReq>(req);
    // exchange throws RestTemplate's exception on an error status, so a return here means a
    // successful reply; the body may still be null if the server sends none.
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(this.rootUrl.concat("evaluate/update.api"), HttpMethod.POST, httpEntity, RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<PageRes<ShopEvaluateRes>> find(FindShopEvaluateReq req)
  {
    HttpEntity<FindShopEvaluateReq> httpEntity = new HttpEntity<FindShopEvaluateReq>(
      req);
    // RestRes_PageRes_ShopEvaluateRes stands for the nested generic type, which a Class token
    // cannot hold; the result is cast back to RestRes.
    ResponseEntity<RestRes_PageRes_ShopEvaluateRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("evaluate/find.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_PageRes_ShopEvaluateRes.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> saveEvaluate(SaveShopEvaluateReq req)
  {
    HttpEntity<SaveShopEvaluateReq> httpEntity = new HttpEntity<SaveShopEvaluateReq>(
      req);
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("evaluate/save.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<ShopEvaluateRes> getShopEvaluate(Long oid)
  {
    // oid is already boxed, so a null id gives an entity with no body and the POST goes out empty.
    HttpEntity<Long> httpEntity = new HttpEntity<Long>(oid);
    ResponseEntity<RestRes_ShopEvaluateRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("evaluate/get.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_ShopEvaluateRes.class);
    return (RestRes)responseEntity.getBody();
  }
}
