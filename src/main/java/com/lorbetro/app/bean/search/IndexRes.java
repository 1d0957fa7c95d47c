/*
 * Serializable result pairing a list of AdImgRes entries with a PageRes page of Shop; toString
 * prints the list through each AdImgRes toString.
 */
package com.lorbetro.app.bean.search;

import com.lorbetro.app.bean.common.PageRes;
import com.lorbetro.app.bean.common.shop.Shop;

import java.io.Serializable;
import java.util.List;

public class IndexRes implements Serializable {

    public List<AdImgRes> adImgs;
    public PageRes<Shop> promShops;

    @Override
    public String toString() {
        return "IndexRes{" +
                "adImgs=" + adImgs +
                ", promShops=" + promShops +
                '}';
    }
}
