/*
 * Defines the address-book calls of the server API. AndroidAnnotations generates a blocking client
 * that posts each method's single argument, if any, to its path under the shared root and decodes
 * the reply into RestRes.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.site.SiteUpdate;
import com.lorbetro.app.bean.site.SiteVO;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Requests pass through RestInterceptor and HttpFactoryProxy, and Gson is the only converter for
 * bodies in both directions.
 */
@Rest(rootUrl = "http://203.0.113.10/wap/", converters = {GsonHttpMessageConverter.class}, interceptors = {RestInterceptor.class}, requestFactory = HttpFactoryProxy.class)
public interface RestSite {

    /**
     * 设置默认地址
     */
    @Post("site/setDefault.api")
    RestRes<Object> setDefault(Long id);

    /**
     * 修改地址
     */
    @Post("site/update.api")
    RestRes<Object> update(SiteUpdate mySite);

    /**
     * 添加地址
     */
    @Post("site/save.api")
    RestRes<Object> save(SiteVO siteVO);

    /**
     * 删除地址
     */
    @Post("site/del.api")
    RestRes<Object> del(Long siteId);

    /**
     * 查询地址
     */
    @Post("site/find.api")
    RestRes<List<SiteVO>> find();
}
