/*
 * Address bean with contact, area, street detail, a default flag and coordinates, plus desc
 * methods that build display strings from its parts. siteId starts at -1 and the coordinates are
 * primitive doubles, so a site that was never filled in reads as id -1 at 0.0, 0.0.
 */
package com.lorbetro.app.bean.common;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * 用户地址／发票地址
 *
 */
public class Site implements Serializable {

    public static final long serialVersionUID = -2129368622306780221L;

    // 储存Key
    public static final String key = "site";

    // 地址ID
    public long siteId   = -1l;

    public String fullname;

    public String mobile;

    // 省份
    public String province;
    // 城市
    public String city;
    // 区县
    public String district;
    // 详细地址
    public String detail;
    // 是否为默认地址(1：表示是默认地址 0：不是默认地址)
    public byte   isDefault;

    // 经度
    public double longitude;
    // 纬度
    public double latitude;

    /**
     * 获取地址的 市/区/详细地址
     *
     * @return
     */
    public String getSimpleDesc() {
        // Joins city, district and detail with no separator, reading each null as "", so a site
        // with all three null gives "".
        return StringUtils.defaultString(city) + StringUtils.defaultString(district)
                   + StringUtils.defaultString(detail);
    }

    /**
     * 获取地址的省和市
     * @return
     */
    public String getAreaDetail() {
        return StringUtils.defaultString(province) +
            StringUtils.defaultString(city);
    }

    /**
     * 获取区和街道
     * @return
     */
    public String getStreetDetail() {
        // District plus detail, without province or city.
        return StringUtils.defaultString(district) +
            StringUtils.defaultString(detail);
    }

    /**
     * 获取省、市、区
     * @return
     */
    public String getCityDesc() {
        // Province, city and district, which is one more part than Geography.getCityDesc.
        return StringUtils.defaultString(province)+
            StringUtils.defaultString(city)+
            StringUtils.defaultString(district);
    }

    @Override
    public String toString() {
        // Lists every field; string values are quoted, so a null one prints as 'null'.
        return "Site{" + "city='" + city + '\'' + ", siteId=" + siteId + ", province='" + province + '\''
                   + ", district='" + district + '\'' + ", detail='" + detail + '\'' + ", isDefault=" + isDefault
                   + ", longitude=" + longitude + ", latitude=" + latitude + ", fullname='"
                   + fullname + '\'' + ", mobile='" + mobile + '\'' + '}';
    }
}
