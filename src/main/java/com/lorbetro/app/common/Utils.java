/*
 * Null-aware comparisons for boxed values. eq0 calls equals on the left value, so a null left side
 * always yields false, even when both sides are null.
 */
package com.lorbetro.app.common;

import com.lorbetro.app.bean.common.BSConstant;

public class Utils {

    public static boolean isUnknown(Byte source) {
        return source == null || source == BSConstant.UNKNOWN;
    }

    public static boolean eq(Long l, Long r) {
        return eq0(l, r);
    }

    public static boolean eq(Byte l, Byte r) {
        return eq0(l, r);
    }

    private static boolean eq0(Object l, Object r) {
        if (l != null) {
            return l.equals(r);
        }
        return false;
    }
}
