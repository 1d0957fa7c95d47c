/*
 * Serializable time-slot delivery fee rule, with no fields beyond serialVersionUID.
 */
package com.lorbetro.app.bean.shop;

import java.io.Serializable;

/**
 * 按时间段的配送费规则
 */
public class TimeFeeRule implements Serializable {

	private static final long serialVersionUID = 2690371542017355149L;
}
