/*
 * Turns a property list into one display string in which each entry is name, a colon, then its
 * values joined by StringUtils.join with no separator.
 */
package com.lorbetro.app.common;

import com.lorbetro.app.bean.common.Prop;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PropertyUtils {
    public static String getValuesStr(List<Prop> propList, String separator) {
        StringBuffer buf = new StringBuffer();
        if (propList != null && propList.size() > 0) {
            for (Prop prop : propList) {
                // The separator goes before every entry but the first; a null or empty list gives
                // "".
                if (buf.length() > 0) {
                    buf.append(separator);
                }
                buf.append(prop.name).append(":")
                        .append(StringUtils.join(prop.values));
            }
        }

        return buf.toString();
    }
}
