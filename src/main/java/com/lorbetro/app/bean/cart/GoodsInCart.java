/*
 * One cart line: its id, the quantity, the goods it refers to and the chosen options as Prop name
 * and values pairs. toString prints all four.
 */
package com.lorbetro.app.bean.cart;

import com.lorbetro.app.bean.common.Prop;
import com.lorbetro.app.bean.common.goods.Goods;

import java.io.Serializable;
import java.util.List;

public class GoodsInCart implements Serializable{

    public int count ;

    public long id ;

    public Goods goodsInfo ;

    public List<Prop> skuInfo;


    @Override
    public String toString() {
        return "GoodsInCart{" +
                "count=" + count +
                ", id=" + id +
                ", goodsInfo=" + goodsInfo +
                ", skuInfo=" + skuInfo +
                '}';
    }
}
