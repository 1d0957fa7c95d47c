/*
 * Public-field request for a goods search by location, sid, byte sort code, keyword, sn and
 * paging. No field is checked here; sid and orderBy default to 0 and the rest to null.
 */
package com.lorbetro.app.bean.search;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class SearchGoodsReq implements Serializable {

    public Geography geography;
    public long sid;

    public byte orderBy;
    public String keyword;
    public String sn;
    public Page page;

    @Override
    public String toString() {
        // sid is wrapped in quotes although it is a long, so a sid of 42 prints as sid='42'.
        return "SearchGoodsReq{" +
                "geography=" + geography +
                ", sid='" + sid + '\'' +
                ", orderBy=" + orderBy +
                ", keyword='" + keyword + '\'' +
                ", sn='" + sn + '\'' +
                ", page=" + page +
                '}';
    }
}
