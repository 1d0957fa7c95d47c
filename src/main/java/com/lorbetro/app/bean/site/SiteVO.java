/*
 * Public-field record of one address with recipient name and mobile, which SiteConverter copies
 * field by field into a Site.
 */
package com.lorbetro.app.bean.site;

import java.io.Serializable;

/**
 * isDefault is a byte, not a boolean, and is copied unchanged into Site; longitude and latitude
 * are boxed Doubles that stay null when unset, while id is a primitive long defaulting to 0.
 */
public class SiteVO implements Serializable {

    /***
     * 地址详情
     */
    public String addressDetail;
    /***
     * 地址id
     */
    public long id;
    /***
     * 是否默认地址
     */
    public byte isDefault;
    /***
     * 省份
     */
    public String province;
    /***
     * 城市
     */
    public String city;
    /***
     * 区县
     */
    public String district;
    /***
     * 经度
     */
    public Double longitude;
    /***
     * 纬度
     */
    public Double latitude;
    /***
     * 收件人全称
     */
    public String fullname;
    /***
     * 收件人联系电话
     */
    public String mobile;

    @Override
    public String toString() {
        return "SiteVO{" +
                "addressDetail='" + addressDetail + '\'' +
                ", id=" + id +
                ", isDefault=" + isDefault +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", fullname='" + fullname + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
