/*
 * Serializable holder pairing an image string with a url string; toString quotes both, so a null
 * field prints as 'null'.
 */
package com.lorbetro.app.bean.search;

import java.io.Serializable;

/**
 * 广告图片
 */
public class AdImgRes implements Serializable {

    public String img;
    public String url;

    @Override
    public String toString() {
        return "AdImgRes{" +
                "img='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
