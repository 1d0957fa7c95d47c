/*
 * Public-field request for a shop's goods by numeric cid and sid with a sort byte; page stays null
 * until assigned.
 */
package com.lorbetro.app.bean.shop;

import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class FindShopGoodsReq implements Serializable {

    public long cid;
    public long sid;

    public byte orderBy;
    public Page page;

    @Override
    public String toString() {
        // cid is quoted though it is a long, e.g. cid='7'.
        return "FindShopGoodsReq{" +
                "cid='" + cid + '\'' +
                ", sid=" + sid +
                ", orderBy=" + orderBy +
                ", page=" + page +
                '}';
    }
}
