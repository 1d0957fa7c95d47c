/*
 * One page of results plus the counters needed to page further.
 */
package com.lorbetro.app.bean.common;

import java.io.Serializable;
import java.util.List;

public class PageRes<T> implements Serializable {

    public static final long serialVersionUID = -1103861580330385142L;

    public List<T> datas; // 当前查询的一页的数据

    public int     rowCount  = 10; // 记录总条数

    public int     pageCount = 0; // 总页数

    public int     pageIndex = 1; // 当前页

    public int     pageSize  = 15; // 每页条数

    /**
     * True for both a null list and an empty one.
     */
    public boolean isEmpty() {
        return datas == null || datas.isEmpty();
    }


    /**
     * Needs a list and more pages than the current index: pageCount 3 with pageIndex 2 gives true,
     * pageIndex 3 gives false, and the defaults 0 and 1 give false.
     */
    public boolean hasMore() {
        return datas != null && pageCount > pageIndex;
    }

    @Override
    public String toString() {
        return "PageRes{" +
                "datas=" + datas +
                ", rowCount=" + rowCount +
                ", pageCount=" + pageCount +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                '}';
    }
}
