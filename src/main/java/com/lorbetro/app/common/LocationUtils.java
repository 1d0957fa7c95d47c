/*
 * Maps integer location result codes to a success check and to failure text. hasEffectiveLocType
 * accepts a fixed set of codes, while getErrorMsg looks the code up in a table built once in the
 * constructor and falls back to generic text.
 */
package com.lorbetro.app.common;

import android.util.SparseArray;

import org.androidannotations.annotations.EBean;

/**
 * 定位工具类
 */
@EBean
public class LocationUtils {
    // 定位失败信息
    private SparseArray<String> errArray;
    
    public LocationUtils() {
        // The table is filled once per instance and never changed afterwards; SparseArray keeps
        // the int keys without boxing.
        errArray = new SparseArray<String>();
        errArray.put(62, "定位失败");
        errArray.put(63, "网络异常,定位失败");
        errArray.put(67, "定位失败");
        errArray.put(162, "服务端定位失败");
        errArray.put(163, "服务端定位失败");
        errArray.put(164, "服务端定位失败");
        errArray.put(165, "服务端定位失败");
        errArray.put(166, "服务端定位失败");
        errArray.put(167, "服务端定位失败");
        errArray.put(502, "服务端定位失败");
        errArray.put(505, "服务端定位失败");
        errArray.put(601, "服务端定位失败");
        errArray.put(602, "服务端定位失败");
    }
    
    /**
     * 判断是不是有效的定位结果
     */
    public boolean hasEffectiveLocType(int result) {
        // Only 61, 65, 66, 68 and 161 return true; every other code, including 0 and negatives,
        // returns false.
        if (result == 61) {
            return true;
        }
        if (result == 65) {
            return true;
        }
        if (result == 66) {
            return true;
        }
        if (result == 68) {
            return true;
        }
        if (result == 161) {
            return true;
        }
        return false;
    }
    
    /**
     * 获取定位失败信息
     */
    public String getErrorMsg(int result) {
        String temp;
        temp = errArray.get(result);
        // A code without a table entry, such as 168 or 999, gets the same generic failure text
        // whichever range it falls in.
        if (temp == null || "".equals(temp)) {
            if (result >= 162 && result <= 167) {
                temp = "定位失败";
            } else if (result >= 501 && result <= 700) {
                temp = "定位失败";
            } else {
                temp = "定位失败";
            }
        }
        return temp;
    }
}
