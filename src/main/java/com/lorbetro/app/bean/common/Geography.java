/*
 * Location bean with coordinates, area, street detail and a contact name and phone. The desc
 * methods join parts of it into display strings. The coordinates are boxed Doubles, so they may be
 * null, unlike Site's primitive doubles.
 */
package com.lorbetro.app.bean.common;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class Geography implements Serializable {

    private static final long serialVersionUID = -4918323642261248371L;
    public static final String KEY = "i_geography";
    /**
     * 地理位置数据
     */
    public Double longitude;
    public Double latitude;

    // 省
    public String province;
    // 市
    public String city;
    // 区
    public String district;
    // 详细路径
    public String addressDetail;
    // 联系人姓名
    public String fullname;
    // 联系人手机
    public String mobile;

    public Geography() {

    }

    /**
     * Takes latitude first and then longitude, the reverse of the field order.
     */
    public Geography(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 获取地址的 市/区/详细地址
     *
     * @return
     */
    public String getSimpleDesc() {
        // defaultString turns null into "", and the parts are joined with no separator; for
        // example, city "A", district null and detail "B" give "AB".
        return StringUtils.defaultString(city) + StringUtils.defaultString(district)
            + StringUtils.defaultString(addressDetail);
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
     * 获取市和区
     * @return
     */
    public String getCityDesc() {
        // Covers only city and district, while Site.getCityDesc also puts the province first.
        return StringUtils.defaultString(city)+
            StringUtils.defaultString(district);
    }

    @Override
    public String toString() {
        // Wraps every value in quotes, numbers included, and prints a null as 'null'.
        return "geography{"
                   + "addressDetail='" + addressDetail + '\''
                   + ", longitude='" + longitude + '\''
                   + ", latitude='" + latitude + '\''
                   + ", province='" + province + '\''
                   + ", city='" + city + '\''
                   + ", district='" + district + '\''
                   + ", fullname='" + fullname + '\''
                   + ", mobile='" + mobile + '\''
                   + '}';
    }
}
