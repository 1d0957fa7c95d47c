/*
 * Response wrapping a public list of Goods; toString embeds the list's own string form and prints
 * null when the list is unset.
 */
package com.lorbetro.app.bean.footprint;

import com.lorbetro.app.bean.common.goods.Goods;

import java.io.Serializable;
import java.util.List;

public class FootprintsGoodsRes implements Serializable {
	public List<Goods> goodsList;
	@Override
	public String toString() {
		return "FootprintsGoodsRes{" +
				"goodsList=" + goodsList +
				'}';
	}
}
