/*
 * Implements the footprint client with one RestTemplate configured in the constructor: Gson is the
 * only converter, RestInterceptor the only interceptor and HttpFactoryProxy the request factory.
 * findGoods posts to the base URL plus foots/findGoods.api and returns the decoded body.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_FootprintsGoodsRes;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.footprint.FootprintsGoodsRes;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestFootprint_
  implements RestFootprint
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestFootprint_(Context context)
  {
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<FootprintsGoodsRes> findGoods()
  {
    // Passing null as the entity sends the POST with no body or extra headers; an error status
    // makes exchange throw instead of returning.
    ResponseEntity<RestRes_FootprintsGoodsRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("foots/findGoods.api"), 
      HttpMethod.POST, 
      null, 
      RestRes_FootprintsGoodsRes.class);
    return (RestRes)responseEntity.getBody();
  }
}
