/*
 * Holds one location snapshot: optional coordinates, one serving base station, Wi-Fi details and a
 * list of neighbouring base stations. Callers can fill that list one entry at a time through
 * newNeighboringCellIn, or replace it whole with the setter.
 */
package com.lorbetro.app.bean.enviro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnviroInfo implements Serializable{
	private static final long serialVersionUID = -3648804390051821009L;
	/**
	 * Boxed, so an unset coordinate reads as null rather than 0.0.
	 */
	private Double longitude;
	private Double latitude;
	private BaseStationInfo baseStationInfo;
	private UserWifiInfo userWifiInfo;
	private List<BaseStationInfo> neighboringCellInfos;
	/**
	 * Creates the list on first use, so the getter returns null until this or the setter runs. The
	 * new entry is appended empty and returned so the caller can fill it in place; for example,
	 * two calls leave a list of size 2.
	 */
	public BaseStationInfo newNeighboringCellIn(){
		BaseStationInfo info=new BaseStationInfo();
		if(neighboringCellInfos==null){
			neighboringCellInfos=new ArrayList<BaseStationInfo>();
		}
		neighboringCellInfos.add(info);
		return info;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	public BaseStationInfo getBaseStationInfo() {
		return baseStationInfo;
	}
	public void setBaseStationInfo(BaseStationInfo baseStationInfo) {
		this.baseStationInfo = baseStationInfo;
	}
	public UserWifiInfo getUserWifiInfo() {
		return userWifiInfo;
	}
	public void setUserWifiInfo(UserWifiInfo userWifiInfo) {
		this.userWifiInfo = userWifiInfo;
	}
	public List<BaseStationInfo> getNeighboringCellInfos() {
		return neighboringCellInfos;
	}
	public void setNeighboringCellInfos(List<BaseStationInfo> neighboringCellInfos) {
		this.neighboringCellInfos = neighboringCellInfos;
	}
	
}
