/*
 * Holds the result of an update check: a numeric code, version name, download url and description,
 * and toString prints all four fields.
 */
package com.lorbetro.app.bean.app;

import java.io.Serializable;

public class CheckUpdateRes implements Serializable {
    public int code;
    public String versionName;
    public String url;
    public String versionDesc;

    @Override
    public String toString() {
        return "CheckUpdateRes{" +
                "code=" + code +
                ", versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                '}';
    }
}
