/*
 * Maps SiteVO address records onto the app's Site model, singly or as a list.
 */
package com.lorbetro.app.bean.site;

import com.lorbetro.app.bean.common.Site;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class SiteConverter {

    public Site convert(SiteVO res) {
        Site site = new Site();
        // Two names differ between the shapes: id becomes siteId and addressDetail becomes detail.
        site.siteId = (res.id);
        site.province = (res.province);
        site.city = (res.city);
        site.district = (res.district);
        site.detail = (res.addressDetail);
        site.fullname = (res.fullname);
        site.mobile = (res.mobile);
        site.isDefault = (res.isDefault);
        site.latitude = (res.latitude);
        site.longitude = (res.longitude);
        return site;
    }

    /**
     * Builds a new list in the same order as the input; a null list or a null element throws
     * NullPointerException.
     */
    public List<Site> convert(List<SiteVO> res) {
        List<Site> sites = new ArrayList<>();
        for (SiteVO siteVO : res) {
            sites.add(convert(siteVO));
        }
        return sites;
    }
}
