/*
 * Adds a list of FindAreasDetail entries to RestRes. The constructor passes its flag to RestRes,
 * and dataList stays null until it is set.
 */
package com.lorbetro.app.bean.areas;

import com.lorbetro.app.bean.RestRes;

import java.util.List;

public class FindAreasRes extends RestRes {
    private static final long serialVersionUID = -3841513677577782145L;
    protected List<FindAreasDetail> dataList;

    public FindAreasRes(String flag) {
        super(flag);
    }

    public List<FindAreasDetail> getDataList() {
        return dataList;
    }

    public void setDataList(List<FindAreasDetail> dataList) {
        this.dataList = dataList;
    }
}
