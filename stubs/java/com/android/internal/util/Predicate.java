/*
 * Shim of the platform-internal interface that Fresco 0.6.1 links and android-all 15 no longer has.
 */
package com.android.internal.util;

/**
 * A single-method test on a value, returning whether it matches.
 */
public interface Predicate<T> {

	boolean apply(T t);

}
