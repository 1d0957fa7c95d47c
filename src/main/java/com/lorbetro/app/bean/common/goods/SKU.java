/*
 * Models a product's variants. The dynamic properties list the selectable attributes, and each Row
 * pairs one ordered list of chosen values with its own price, old price, stock and sn. Rows are
 * keyed in an insertion-ordered map by getSkuHashKey, so a lookup through getRow succeeds only
 * when the caller passes the values in the same order that was used when the row was stored.
 * getSumStock walks all rows to total their stock.
 */
package com.lorbetro.app.bean.common.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU数据实体.
 */
public final class SKU implements Serializable {
    /**
     * Fixed at 1L in each of the four nested classes too, so serialized forms stay readable while
     * this number is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 动态商品属性
     */
    public final List<DynamicProperty> dynamicProps = new ArrayList<DynamicProperty>(1);

    /**
     * SKU行
     */
    public final Map<String, Row> rows = new LinkedHashMap<String, Row>(1);

    /**
     * 获取一个hash key
     *
     * @param values 动态属性值列表,必须按属性编写顺序排列,否则无效
     */
    public static String getSkuHashKey(List<String> values) {
        // Stays null for a null or empty list, so getRow then looks up the map's null key.
        String result = null;
        if (values != null && !values.isEmpty()) {
            StringBuffer strBuf = new StringBuffer();
            for (Object value : values) {
                // Each value's hashCode is appended, not the value itself. A null element here
                // throws NullPointerException.
                strBuf.append(value.hashCode()).append(',');
            }
            // Drops the trailing comma and hashes the joined text. For example, ["a","b"] gives
            // "97,98", and the key is that string's hashCode written in decimal. Reordering the
            // values gives a different key.
            result = String.valueOf(strBuf.substring(0, strBuf.length() - 1).hashCode());
        }
        return result;
    }

    public Row getRow(List<String> values) {
        String rowKey = getSkuHashKey(values);
        // Returns null when no row was stored under the key computed for these values.
        return rows.get(rowKey);
    }

    public int getSumStock() {
        int ret = 0;
        if (rows != null && !rows.isEmpty()) {
            for (Map.Entry<String, SKU.Row> entry : rows.entrySet()) {
                SKU.Row row = entry.getValue();
                // Rows with a negative stock, including the -1 default of FixedProperty, are
                // skipped. For example, stocks 5, -1 and 3 sum to 8.
                if (row.fixedProp.stock < 0)
                    continue;

                ret += row.fixedProp.stock;
            }
        }
        return ret;
    }

    /**
     * 动态属性.
     */
    public static final class DynamicProperty implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<String> values = new ArrayList<String>();
        public String name;

        @Override
        public String toString() {
            return "DynamicProperty{" +
                    "name='" + name + '\'' +
                    ", values=" + values +
                    '}';
        }
    }

    /**
     * 商品固定属性.
     */
    public static final class FixedProperty implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The -1 defaults let a row whose values were never assigned be told apart from a real
         * zero. getSumStock ignores a stock left at -1.
         */
        public float price = -1;
        public float oldPrice = -1;
        public int stock = -1;
        public String sn;

        @Override
        public String toString() {
            return "FixedProperty{" +
                    "oldPrice=" + oldPrice +
                    ", price=" + price +
                    ", stock=" + stock +
                    ", sn='" + sn + '\'' +
                    '}';
        }
    }

    /**
     * SKU行数据.
     */
    public static final class Row implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 当前SKU行的动态属性值列表（有序，列表索引意味着第几个动态属性，值是该动态属性值. 修改时慎重)
         */
        public List<String> dynamicPropsValues;

        /**
         * 固定属性.
         */
        public FixedProperty fixedProp;

        @Override
        public String toString() {
            return "Row{" +
                    "dynamicPropsValues=" + dynamicPropsValues +
                    ", fixedProp=" + fixedProp +
                    '}';
        }
    }

}
