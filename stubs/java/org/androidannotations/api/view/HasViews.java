/*
 * Shim of AndroidAnnotations 3.3.2's HasViews: the same interface with findViewById in the generic
 * form that Activity and View declare since API 26, so generated classes compile against SDK 35.
 */
package org.androidannotations.api.view;

import android.view.View;

/**
 * The generic return type lets a View subclass's findViewById satisfy this interface without
 * casts.
 */
public interface HasViews {

	<T extends View> T findViewById(int id);

}
