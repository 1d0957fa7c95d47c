/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorbetro.app.common;

public class GoodsUtils {
	
}
