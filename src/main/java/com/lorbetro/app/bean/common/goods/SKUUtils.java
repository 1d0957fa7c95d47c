/*
 * Turns a list of chosen property values into the matching SKU row's price, old price and stock,
 * copied into a small GoodsPrice holder.
 */
package com.lorbetro.app.bean.common.goods;

import java.util.List;

/**
 * sku工具类
 */
public class SKUUtils {

    public static GoodsPrice getGoodsPrice(SKU sku, List<String> values) {
        // A null or empty list, or one with no matching row, yields null, so callers must check
        // the result before use. A null sku throws NullPointerException.
        if (values != null && values.size() > 0) {
            SKU.Row row = sku.getRow(values);
            if (row != null) {
                GoodsPrice goodsPrice = new GoodsPrice();
                goodsPrice.price = row.fixedProp.price;
                goodsPrice.oldPrice = row.fixedProp.oldPrice;
                // Copies stock unchanged, so a row whose stock is unset gives -1 here.
                goodsPrice.stoct = row.fixedProp.stock;
                return goodsPrice;
            }
        }

        return null;
    }


    public static class GoodsPrice {
        public float price;
        public float oldPrice;
        public int stoct;


        @Override
        public String toString() {
            return "GoodsPrice{" +
                    "oldPrice=" + oldPrice +
                    ", price=" + price +
                    ", stoct=" + stoct +
                    '}';
        }
    }
}
