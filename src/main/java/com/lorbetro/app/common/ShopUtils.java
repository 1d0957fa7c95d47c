/*
 * Helpers that turn map coordinates, delivery rules, opening hours and promotion data into numbers
 * and display strings. DistanceUtil distances are treated as metres and scaled to kilometres where
 * needed. The text methods read templates from resources through MyApplication, so the application
 * instance must exist. getPromAll builds on getPromInfo and getSendFee, and getPromInfo finds its
 * template through getValueInStrMap.
 */
package com.lorbetro.app.common;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorbetro.app.R;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.bean.common.BSConstant;
import com.lorbetro.app.bean.common.goods.SendFee;
import com.lorbetro.app.bean.common.shop.PromotionInfo;
import com.lorbetro.app.bean.shop.DistanceTimeRule;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShopUtils {
	
	/**
	 * 是否在配送范围内(单位千米)
	 * @param src
	 * @param dec
	 * @param scope
	 * @return
	 */
	public static boolean isScope(LatLng src, LatLng dec, float scope){
	    // The boundary is inclusive, so a distance of exactly 3.0 km with scope 3 counts as in
	    // range.
	    double distance = DistanceUtil.getDistance(src, dec)/1000.0;
	    if(distance <= scope){
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 获取配送时间(单位分钟)
	 * @param timeRules
	 * @param val(单位米)
	 * @return
	 */
	public static int getTimeConsuming(List<DistanceTimeRule> timeRules,int val){
	    int ret = 0;
	    float temp = (float)val/1000;
	    // The first rule whose distance reaches the value wins, so rules must be ordered by
	    // ascending distance. With rules 1 km→20 and 3 km→40, 2500 m becomes 2.5 and gives 40. No
	    // match or an empty list leaves 0.
	    for(DistanceTimeRule timeRule : timeRules){
	        if(temp <= timeRule.distance){
	           ret = timeRule.deliveryTime;
	           break;
	        }
	    }
	    return ret;
	}
	
	/**
	 * 获取距离(单位千米)
	 * @param src
	 * @param dec
	 * @return
	 */
	public static float getDistanceKM(LatLng src, LatLng dec){
	    return (float) (DistanceUtil.getDistance(src, dec)/1000.0);
	}
	
	/**
	 * 获取距离(单位米)
	 * @param src
	 * @param dec
	 * @return
	 */
	public static int getDistanceM(LatLng src, LatLng dec){
	    return (int) (DistanceUtil.getDistance(src, dec));
	}
	
	/**
	 * 获取doble 距离描述
	 * @param distance
	 * @return
	 */
	public static String getDistanceDesc(double distance){
	    String s,temp;
        double m;
	    // Input is in kilometres. Above 1 it shows km with at most one decimal (1.26 → "1.3").
	    // Otherwise it shows whole metres (0.4567 → 456.7 → 456), and exactly 1 shows as 1000 m.
	    if(distance>1){
	        s = MyApplication.getInstance().getResources().getString(R.string.formatDistanceKM);
            temp = new DecimalFormat("#.#").format(distance);
            s = String.format(s, temp);
        }else{
            s = MyApplication.getInstance().getResources().getString(R.string.formatDistanceM);
            m = distance*1000;
            m = (int)m;
            temp = new DecimalFormat("#.#").format(m);                      
            s = String.format(s, temp);
        }
        
	    return s;
	}
	
	public static String getTimeDesc(int val){
	    String h,mi,temp="";
	    h = MyApplication.getInstance().getResources().getString(R.string.formatHour);
	    mi = MyApplication.getInstance().getResources().getString(R.string.formatMinute);
        // Only totals above 60 minutes are split: 135 gives 2 hours plus 15 minutes, 120 gives
        // hours alone, and 60 stays as 60 minutes.
        if(val > 60){
            temp = String.format(h, val/60);
            temp += (val%60 > 0) ? String.format(mi, val%60):"";
        }else{
            temp = String.format(mi, val);
        }
	    return temp;
	}
	
	/**
	 * 获取营业时间
	 * @param s
	 * @param e
	 * @return
	 */
	public static String[] getBussTime(String s,String e){
	    String[] ret = new String[2];
	    int si,ei;
	    String st=s,se=e;
	    
	    // Times are HHmm strings. Up to two leading zeros are stripped before parsing, so "0830"
	    // becomes 830 and "0030" becomes 30, and both stay comparable as HHmm numbers.
	    if(st.startsWith("0")){
	        st = st.substring(1);
	    }
	    if(se.startsWith("0")){
            se = se.substring(1);
        }
	    if(st.startsWith("0")){
	        si = Integer.parseInt(st.substring(1));
	    }else{
	        si = Integer.parseInt(st);
	    }
	    if(se.startsWith("0")){
            ei = Integer.parseInt(se.substring(1));
        }else{
            ei = Integer.parseInt(se);
        }
	    
	    // Display uses the unstripped strings, so each needs at least two characters; "0830"
	    // becomes "08:30".
	    ret[0] = s.substring(0,2)+":"+s.substring(2);
	    ret[1] = e.substring(0,2)+":"+e.substring(2);
	    // An end that is not after the start, such as "2200" to "0200" or two equal times, gets
	    // the next-day prefix.
	    if(ei<= si){
	        ret[1] = "次日"+ret[1];
	    }
	    
	    return ret;
	}
	
	/**
	 * 取得 (key=value) 形式字符串数组中key对应的value
	 * @param key
	 * @param arrays
	 * @return
	 */
	public static String getValueInStrMap(String key,String[] arrays){
	    if(arrays == null){
	        return "";
	    }
	    for(String s : arrays){
	        // Entries have the form key=value and the first match wins. Text after a second '=' is
	        // dropped, and a matching entry with no '=' leaves strs[1] out of range.
	        String[] strs = s.split("=");
	        if(strs[0].equals(key)){
	            return strs[1];
	        }
	    }
        return "";
	}
	
	public static CharSequence connect(String... obj) {
		StringBuffer s = new StringBuffer();
		for (String k : obj) {
		    // Null parts count as empty, so connect("a", null, "b") gives "ab".
		    s.append(StringUtils.defaultString(k));
		}
		return s;
	}
	
	/**
	 * 取得配送费描述
	 * @param sendFee
	 * @return
	 */
	public static String getSendFee(SendFee sendFee){
	    String freeSendFee = MyApplication.getInstance().getResources().getString(R.string.formatFreeFreight);
        String sendFeeCondition = MyApplication.getInstance().getResources().getString(R.string.formatSendFeeCondition);
        StringBuffer sendFeeBuf = new StringBuffer();
	    // The buffer is always empty at these checks, so at most one part is written; any other
	    // fee type gives an empty string.
	    if(sendFee.type == BSConstant.feeType.FREE){
	        sendFeeBuf.append(sendFeeBuf.length() == 0 ? "" : "/")
                    .append(freeSendFee);
	    }else if(sendFee.type == BSConstant.feeType.CONDITIONAL_FEE){
            sendFeeBuf.append(sendFeeBuf.length() == 0 ? "" : "/")
                    .append(FormatUtils.formatDecimal(sendFeeCondition, sendFee.sendFeeCondition));
	    }
	    return sendFeeBuf.toString();
	}
	
	/**
	 * 取得优惠类型描述
	 * @param promotionInfo
	 * @return
	 */
	public static String getPromInfo(PromotionInfo promotionInfo){
	    String s = "";
	    if(promotionInfo != null){
	        String[] promotionTypes = MyApplication.getInstance().getResources().getStringArray(R.array.promotion_type);
	        // The promotion type number is the key into the promotion_type resource array, and the
	        // matched value becomes the format template for the discount.
	        String temp = ShopUtils.getValueInStrMap(promotionInfo.type+"",promotionTypes);
	        s = FormatUtils.formatDecimal(temp,promotionInfo.discount);
	    }
	    return s;
	}
	
	/**
	 * 取得优惠+配送费描述
	 * @param promotionInfo
	 * @param sendFee
	 * @return
	 */
	public static String getPromAll(PromotionInfo promotionInfo,SendFee sendFee){
	    String promStr = getPromInfo(promotionInfo);
	    String feeStr = getSendFee(sendFee);
	    // The slash is added only when promotion text exists, so a null promotion yields just the
	    // fee text.
	    if(StringUtils.isNotBlank(promStr)){
	        promStr += "/";
	    }
	    promStr += feeStr;
	    return promStr;
	}
}
