/*
 * Declares a deprecated wheel item source that gives item text by index, the item count and a
 * maximum length.
 */
package com.lorbetro.app.ui.custom.wheel;

@Deprecated
public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
