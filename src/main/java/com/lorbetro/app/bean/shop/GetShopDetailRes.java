/*
 * Shop detail result holding a Shop plus lists of SumFeeRule, DistanceFeeRule, TimeFeeRule and
 * DistanceTimeRule. Each setter stores the given list reference and each getter returns it, so
 * caller and holder share the same list. toString prints every field, each list through its
 * elements' toString.
 */
package com.lorbetro.app.bean.shop;

import com.lorbetro.app.bean.common.shop.Shop;

import java.io.Serializable;
import java.util.List;

public class GetShopDetailRes implements Serializable {

	/**
	 * Fixed serialVersionUID keeps older streams readable while fields stay compatible.
	 */
	private static final long serialVersionUID = -2740008642430263764L;

	private Shop shop;

	/**
	 * Every list starts null; callers must check before iterating when the setter was never
	 * called.
	 */
	private List<SumFeeRule> sumFeeRules;

	private List<DistanceFeeRule> distanceFeeRules;

	private List<TimeFeeRule> timeFeeRules;

	private List<DistanceTimeRule> distanceTimeRules;

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public List<SumFeeRule> getSumFeeRules() {
		return sumFeeRules;
	}

	public void setSumFeeRules(List<SumFeeRule> sumFeeRules) {
		this.sumFeeRules = sumFeeRules;
	}

	public List<DistanceFeeRule> getDistanceFeeRules() {
		return distanceFeeRules;
	}

	public void setDistanceFeeRules(List<DistanceFeeRule> distanceFeeRules) {
		this.distanceFeeRules = distanceFeeRules;
	}

	public List<TimeFeeRule> getTimeFeeRules() {
		return timeFeeRules;
	}

	public void setTimeFeeRules(List<TimeFeeRule> timeFeeRules) {
		this.timeFeeRules = timeFeeRules;
	}

	public List<DistanceTimeRule> getDistanceTimeRules() {
		return distanceTimeRules;
	}

	public void setDistanceTimeRules(List<DistanceTimeRule> distanceTimeRules) {
		this.distanceTimeRules = distanceTimeRules;
	}

	@Override
	public String toString() {
		return "GetShopDetailRes [shop=" + shop + ", sumFeeRules=" + sumFeeRules + ", distanceFeeRules="
				+ distanceFeeRules + ", timeFeeRules=" + timeFeeRules + ", distanceTimeRules=" + distanceTimeRules
				+ "]";
	}

}
