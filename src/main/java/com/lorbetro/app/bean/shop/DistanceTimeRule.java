/*
 * One rule pairing a float distance with an int delivery time; GetShopDetailRes carries a list of
 * these.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

public class DistanceTimeRule implements Serializable {

    public float distance;
    public int deliveryTime;

    @Override
    public String toString() {
        return "DistanceTimeRule{" +
                "distance=" + distance +
                ", deliveryTime=" + deliveryTime +
                '}';
    }
}
