/*
 * Request holding a sid and a Geography as public fields with no accessors; sid defaults to 0 and
 * geography to null until a caller assigns them.
 */
package com.lorbetro.app.bean.shop.index;

import com.lorbetro.app.bean.common.Geography;

import java.io.Serializable;

public class GetShopInfoReq implements Serializable {

    private static final long serialVersionUID = 7315081153481689606L;

    public long sid;

    public Geography geography;

    @Override
    public String toString() {
        return "GetShopInfoReq{" +
                "geography=" + geography +
                ", sid=" + sid +
                '}';
    }
}
