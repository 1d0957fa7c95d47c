/*
 * Public-field request for a shop search by location and keyword with paging; page stays null
 * until assigned, unlike requests that create a default Page.
 */
package com.lorbetro.app.bean.search;

import com.lorbetro.app.bean.common.Geography;
import com.lorbetro.app.bean.common.Page;

import java.io.Serializable;

public class SearchShopsReq implements Serializable {

    public Geography geography;
    public String keyword;
    public Page page;

    @Override
    public String toString() {
        return "SearchShopsReq{" +
                "geography=" + geography +
                ", keyword='" + keyword + '\'' +
                ", page=" + page +
                '}';
    }
}
