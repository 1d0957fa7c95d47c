/*
 * Query for a shop's evaluations by sid, with a Page created per instance so page is non-null
 * unless reassigned.
 */
package com.lorbetro.app.bean.shop;

import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

/**
 * 商家评论查询
 */
public class FindShopEvaluateReq implements Serializable {
     public long sid;
    public Page page = new Page();

    @Override
    public String toString() {
        return "FindShopEvaluateReq{" +
                "page=" + page +
                ", sid=" + sid +
                '}';
    }
}
