/*
 * Declares the client contract for complaint requests; RestComplaint_ implements it by turning
 * each method into one JSON POST.
 */
package com.lorbetro.app.api;

import com.lorbetro.app.bean.RestRes;
import com.lorbetro.app.bean.complaint.CloseComplaintReq;
import com.lorbetro.app.bean.complaint.ComplaintRes;
import com.lorbetro.app.bean.complaint.SaveComplaintReq;
import com.lorbetro.app.common.resttemplate.HttpFactoryProxy;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Every call is a POST whose single argument becomes the Gson-encoded body, passing through
 * RestInterceptor and HttpFactoryProxy; cancel and get send only the numeric id as that body.
 */
@Rest(rootUrl = "http://203.0.113.1/wap/", converters = GsonHttpMessageConverter.class, interceptors = { RestInterceptor.class }, requestFactory = HttpFactoryProxy.class)
public interface RestComplaint {
	// 提交投诉信息
	@Post("complaint/save.api")
	public RestRes<Object> save(SaveComplaintReq req);

	// 撤销投诉
	@Post("complaint/cancel.api")
	public RestRes<Object> cancel(long oid);

	// 获取投诉信息
	@Post("complaint/get.api")
	public RestRes<ComplaintRes> get(long oid);

	// 关闭投诉
	@Post("complaint/close.api")
	public RestRes<Object> close(CloseComplaintReq req);
}
