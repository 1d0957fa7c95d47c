/*
 * Public-field request that sets the byte isFavourite flag for the goods given by gid; toString
 * prints gid first.
 */
package com.lorbetro.app.bean.favourites;

import java.io.Serializable;

public class FavouriteGoodsReq implements Serializable {
    public byte isFavourite;
    public long gid;

    @Override
    public String toString() {
        return "FavouriteGoodsReq{" +
                "gid=" + gid +
                ", isFavourite=" + isFavourite +
                '}';
    }

}
