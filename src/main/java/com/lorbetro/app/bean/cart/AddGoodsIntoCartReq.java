/*
 * Request to put goods into the cart, giving the quantity, the goods id gid and the chosen sku
 * entries as strings.
 */
package com.lorbetro.app.bean.cart;

import java.io.Serializable;
import java.util.List;

public  class AddGoodsIntoCartReq implements Serializable{

    public int count ;

    public long gid ;

    public List<String> skuInfo ;

    @Override
    public String toString() {
        return "AddGoodsIntoCartReq{" +
                "count=" + count +
                ", gid=" + gid +
                ", skuInfo=" + skuInfo +
                '}';
    }
}
