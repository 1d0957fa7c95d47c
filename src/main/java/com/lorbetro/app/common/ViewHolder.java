/*
 * Caches child-view lookups per list row in the row's tag, and sets the cart image on checkboxes
 * by state.
 */
package com.lorbetro.app.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.lorbetro.app.R;

/**
 * 列表行的子 view 缓存，保存在行的 tag 里
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag is taken over by the cache, so it must hold nothing else or this cast
		// fails.
		SparseArray<View> views = (SparseArray<View>) view.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			view.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = view.findViewById(id);
			// A missing id is stored as null and is looked up again on the next call.
			views.put(id, child);
		}
		return (T) child;
	}

	/**
	 * 选择按钮按选中状态变色
	 */
	public static void setCheckBox(CheckBox checkBox) {
		checkBox.setButtonDrawable(checkBox.isChecked() ? R.drawable.cart_on : R.drawable.cart_off);
	}

}
