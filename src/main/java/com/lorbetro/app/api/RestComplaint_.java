/*
 * Implements the complaint client by sending each call as a JSON POST through one RestTemplate
 * built in the constructor. Every method wraps its argument in an HttpEntity, joins the endpoint
 * path onto rootUrl and returns the decoded RestRes body. The only state is the template and the
 * base URL, and neither changes after construction, so calls can come in any order.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_ComplaintRes;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.complaint.CloseComplaintReq;
import com.lorbetro.app.bean.complaint.ComplaintRes;
import com.lorbetro.app.bean.complaint.SaveComplaintReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestComplaint_
  implements RestComplaint
{
  /**
   * Shared by all four methods and configured only once, in the constructor.
   */
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestComplaint_(Context context)
  {
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    // Clearing the defaults leaves Gson as the only converter, for both request bodies and
    // responses.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<Object> save(SaveComplaintReq req)
  {
    HttpEntity<SaveComplaintReq> httpEntity = new HttpEntity<SaveComplaintReq>(req);
    // A Class token cannot carry RestRes's type argument, so exchange is given a per-payload
    // response type and the body is cast back to RestRes; an error status makes exchange throw
    // instead of returning.
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(this.rootUrl.concat("complaint/save.api"), HttpMethod.POST, httpEntity, RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> cancel(long oid)
  {
    // The id is boxed so Gson writes it as a bare JSON number, e.g. oid 42 sends the body 42.
    HttpEntity<Long> httpEntity = new HttpEntity<Long>(
      Long.valueOf(oid));
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("complaint/cancel.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<ComplaintRes> get(long oid)
  {
    HttpEntity<Long> httpEntity = new HttpEntity<Long>(
      Long.valueOf(oid));
    ResponseEntity<RestRes_ComplaintRes> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("complaint/get.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_ComplaintRes.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> close(CloseComplaintReq req)
  {
    HttpEntity<CloseComplaintReq> httpEntity = new HttpEntity<CloseComplaintReq>(
      req);
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("complaint/close.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
}
