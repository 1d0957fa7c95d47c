/*
 * Fills one %s in a pattern or string resource with a value, printing floats with at most one
 * decimal. With a null context the value comes back without the resource.
 */
package com.lorbetro.app.common;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Date;

public class FormatUtils {

	public static String formatDecimal(String str, float value){
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		return String.format(str, decimalFormat.format(value));
	}
	
	public static String formatPrice(Context context, int resId, float value){
		// Without a context the raw float text is returned, so 3f gives "3.0" here but "3" through
		// the "#.#" path.
		String val = value+"";
		if(context != null){
			DecimalFormat decimalFormat = new DecimalFormat("#.#");
			String str = context.getResources().getString(resId);
			val = String.format(str, decimalFormat.format(value));
		}
		return val;
	}
	
	public static String format(Context context, int resId, String value){
		String val = value;
		if(context != null){
			String str = context.getResources().getString(resId);
			val = String.format(str, value);
		}
		return val;
	}
	
	public static String format(Context context, int resId, Date date){
		String val = DateUtils.toyyyyMMddHHmm(date);
		if(context != null){
			String str = context.getResources().getString(resId);
			val = String.format(str, val);
		}
		return val;
	}
	
}
