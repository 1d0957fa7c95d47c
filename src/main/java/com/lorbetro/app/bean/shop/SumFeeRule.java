/*
 * Fee rule over a money range with every field defaulting to -1, so an unset value stays distinct
 * from a real zero.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

public class SumFeeRule implements Serializable {

    public float startMoney = -1;
    public float endMoney = -1;
    public float sendFee = -1;

    @Override
    public String toString() {
        // Prints endMoney before startMoney.
        return "SumFeeRule{" +
                "endMoney=" + endMoney +
                ", startMoney=" + startMoney +
                ", sendFee=" + sendFee +
                '}';
    }
}
