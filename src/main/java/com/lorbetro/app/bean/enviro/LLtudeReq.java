/*
 * Carries the cell and Wi-Fi part of an environment reading without coordinates: one base station,
 * a list of neighbouring base stations and Wi-Fi details, each behind a plain getter and setter.
 */
package com.lorbetro.app.bean.enviro;

import java.io.Serializable;
import java.util.List;

public class LLtudeReq implements Serializable{
	private static final long serialVersionUID = -3504985621913196441L;
	private BaseStationInfo baseStationInfo;
	/**
	 * Starts null, and nothing here creates it lazily, so callers must set a list before adding
	 * entries.
	 */
	private List<BaseStationInfo> neighboringCellInfos;
	private UserWifiInfo userWifiInfo;
	public BaseStationInfo getBaseStationInfo() {
		return baseStationInfo;
	}
	public void setBaseStationInfo(BaseStationInfo baseStationInfo) {
		this.baseStationInfo = baseStationInfo;
	}
	public List<BaseStationInfo> getNeighboringCellInfos() {
		return neighboringCellInfos;
	}
	public void setNeighboringCellInfos(List<BaseStationInfo> neighboringCellInfos) {
		this.neighboringCellInfos = neighboringCellInfos;
	}
	public UserWifiInfo getUserWifiInfo() {
		return userWifiInfo;
	}
	public void setUserWifiInfo(UserWifiInfo userWifiInfo) {
		this.userWifiInfo = userWifiInfo;
	}
	
}
