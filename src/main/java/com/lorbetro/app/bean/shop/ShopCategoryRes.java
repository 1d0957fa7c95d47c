/*
 * Serializable category entry with id, pid and name as public fields, printed together by
 * toString; the serialVersionUID is fixed for stream compatibility.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

public class ShopCategoryRes implements Serializable {

	private static final long serialVersionUID = -8528024178905591771L;
	
	public long id;
	public long pid;
    public String name;

    @Override
    public String toString() {
        return "ShopCategoryRes{" +
                "id=" + id +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                '}';
    }
}
