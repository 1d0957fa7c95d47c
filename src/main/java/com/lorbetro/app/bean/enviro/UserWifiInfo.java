/*
 * Serializable Wi-Fi info type carrying no fields beyond its serialVersionUID.
 */
package com.lorbetro.app.bean.enviro;

import java.io.Serializable;

/**
 * WIFI信息
 */
public class UserWifiInfo implements Serializable {

	private static final long serialVersionUID = 3150877129648253507L;
}
