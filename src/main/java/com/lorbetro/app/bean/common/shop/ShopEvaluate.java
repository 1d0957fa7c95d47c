/*
 * Stores three int values as private fields, reached only through getters and setters, which
 * assign without checks.
 */
package com.lorbetro.app.bean.common.shop;

import java.io.Serializable;

/**
 * bean of a shop evaluate
 */
public class ShopEvaluate implements Serializable {

    /**
     * Changing this number makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 2320246665707146717L;
    private int speed;
    private int quality;
    private int attitude;

    public int getSpeed() {
        return speed;
    }

    public int getQuality() {
        return quality;
    }
    public int getAttitude() {
        return attitude;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }



    @Override
    public String toString() {
        // The output starts with the label ShopEvaluateList, followed by the three values in
        // brackets.
        return "ShopEvaluateList [speed=" + speed + ", quality=" + quality
                + ", attitude=" + attitude + "]";
    }
}
