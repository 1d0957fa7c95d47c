/*
 * Implements the goods client over one RestTemplate that the constructor sets up and both calls
 * share. getSku posts a lone id and get posts a request object; both join their path onto rootUrl
 * and return the decoded RestRes body.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_GetGoodsDetailRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_SKU;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.goods.SKU;
import com.lorbetro.app.bean.goods.GetGoodsDetailReq;
import com.lorbetro.app.bean.goods.GetGoodsDetailRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestGoods_
  implements RestGoods
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestGoods_(Context context)
  {
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    // Clearing first leaves Gson as the only converter, and the fresh interceptor list set next
    // holds just RestInterceptor.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<SKU> getSku(long gid)
  {
    // Boxing gid lets Gson write it as a plain number, e.g. 7 becomes the body 7.
    HttpEntity<Long> httpEntity = new HttpEntity<Long>(
      Long.valueOf(gid));
    ResponseEntity<RestRes_SKU> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("goods/getSku.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_SKU.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<GetGoodsDetailRes> get(GetGoodsDetailReq req)
  {
    HttpEntity<GetGoodsDetailReq> httpEntity = new HttpEntity<GetGoodsDetailReq>(
      req);
    // RestRes_GetGoodsDetailRes carries the payload type that a Class token cannot; the body is
    // cast back to RestRes.
    ResponseEntity<RestRes_GetGoodsDetailRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("goods/get.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_GetGoodsDetailRes.class);
    return (RestRes)responseEntity.getBody();
  }
}
