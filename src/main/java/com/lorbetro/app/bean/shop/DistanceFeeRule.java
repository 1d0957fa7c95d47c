/*
 * Serializable distance-based delivery fee rule, with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 按距离的配送费规则
 */
public class DistanceFeeRule implements Serializable {

	private static final long serialVersionUID = 4821650932417704519L;
}
