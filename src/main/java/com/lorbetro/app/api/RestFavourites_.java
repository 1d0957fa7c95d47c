/*
 * Implements the favourites client over a single RestTemplate built in the constructor. Each
 * method wraps its argument in an HttpEntity, posts it to rootUrl joined with the endpoint path
 * and returns the RestRes body. The two add calls get an untyped payload, and the two find calls
 * get pages of Goods or Shop.
 */
package com.lorbetro.app.api;

import android.content.Context;

import com.lorbetro.app.api.com.jjd.app.bean.RestRes_Object;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Goods;
import com.lorbetro.app.api.com.jjd.app.bean.RestRes_PageRes_Shop;
import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.common.Page;
import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.goods.Goods;
import com.lorbetro.app.bean.common.shop.Shop;
import com.lorbetro.app.bean.favourites.FavouriteGoodsReq;
import com.lorbetro.app.bean.favourites.FavouriteShopReq;
import com.lorbetro.app.bean.favourites.FindFavouriteShopReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.ArrayList;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestFavourites_
  implements RestFavourites
{
  private RestTemplate restTemplate;
  private String rootUrl;
  
  public RestFavourites_(Context context)
  {
    // APIURL.BASE is joined to each path with concat, which inserts nothing, so the base must
    // carry the trailing slash.
    this.rootUrl = APIURL.BASE;
    this.restTemplate = new RestTemplate();
    
    // With the defaults cleared, Gson is the only converter for both request and response bodies.
    this.restTemplate.getMessageConverters().clear();
    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new RestInterceptor());
    this.restTemplate.setRequestFactory(new HttpFactoryProxy());
  }
  
  public RestRes<Object> goods(FavouriteGoodsReq req)
  {
    HttpEntity<FavouriteGoodsReq> httpEntity = new HttpEntity<FavouriteGoodsReq>(
      req);
    // Adding a favourite returns only the status envelope, so RestRes_Object is the response type;
    // an error status throws before this method returns.
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("favourite/favouriteGoods.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<Object> shop(FavouriteShopReq req)
  {
    HttpEntity<FavouriteShopReq> httpEntity = new HttpEntity<FavouriteShopReq>(
      req);
    ResponseEntity<RestRes_Object> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("favourite/favouriteShop.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_Object.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<PageRes<Goods>> findGoods(Page page)
  {
    // The Page object is the whole body, so its fields are sent as the top-level JSON object.
    HttpEntity<Page> httpEntity = new HttpEntity<Page>(page);
    ResponseEntity<RestRes_PageRes_Goods> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("favourite/findGoods.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_PageRes_Goods.class);
    return (RestRes)responseEntity.getBody();
  }
  
  public RestRes<PageRes<Shop>> findShops(FindFavouriteShopReq req)
  {
    HttpEntity<FindFavouriteShopReq> httpEntity = new HttpEntity<FindFavouriteShopReq>(
      req);
    // RestRes_PageRes_Shop stands for the nested generic type, which a Class argument cannot
    // express; the body is cast back to RestRes.
    ResponseEntity<RestRes_PageRes_Shop> responseEntity = this.restTemplate.exchange(
      this.rootUrl.concat("favourite/findShop.api"), 
      HttpMethod.POST, 
      httpEntity, 
      RestRes_PageRes_Shop.class);
    return (RestRes)responseEntity.getBody();
  }
}
