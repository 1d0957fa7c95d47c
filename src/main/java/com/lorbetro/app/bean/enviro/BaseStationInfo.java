/*
 * Serializable base-station type carrying no fields beyond its serialVersionUID.
 */
package com.lorbetro.app.bean.enviro;

import java.io.Serializable;

/**
 * 基站信息
 */
public class BaseStationInfo implements Serializable {

	private static final long serialVersionUID = -6138425062180214876L;
}
