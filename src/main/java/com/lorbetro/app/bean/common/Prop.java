/*
 * A property name with its values, the type a cart line's skuInfo holds. toString uses
 * Arrays.toString, so values print element by element.
 */
package com.lorbetro.app.bean.common;

import java.io.Serializable;
import java.util.Arrays;

public class Prop implements Serializable {

    private static final long serialVersionUID = 3788062382464903866L;
    public String   name;
    public String[] values;

    @Override
    public String toString() {
        return "Prop{" + "name='" + name + '\'' + ", values=" + Arrays.toString(values) + '}';
    }
}
