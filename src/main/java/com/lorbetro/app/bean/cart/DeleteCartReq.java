/*
 * Request to delete cart entries, where type takes the BSConstant.CartDelTYpe codes 1 to 3.
 */
package com.lorbetro.app.bean.cart;

import java.io.Serializable;

public class DeleteCartReq implements Serializable{

    private static final long serialVersionUID = -6995889254102695813L;
    /**
     *  1: 以id为键删除 2: shop 3:清空购物车
     */
    public byte type;

    /**
     *  如果type为1 则为购物车id
     */
    public long id;
}
