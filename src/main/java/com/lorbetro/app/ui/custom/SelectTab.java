/*
 * Shows a set of choices as a three-column grid of text views and tracks one of them as the
 * current selection. Callers set an items array and then call refreshView, which builds one view
 * per item; each view holds its SelectItem under the tag_selecttab_item key. A tap, handled by the
 * shared inner click listener, or a call to setSelectItem walks every child. It marks the matching
 * view selected and the others unselected, and passes the match to setCurrentItem, which notifies
 * the OnItemChangeListener when the choice changes.
 */
package com.lorbetro.app.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorbetro.app.R;

import java.util.Arrays;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

/**
 * 选择输入框
 */
@EViewGroup(R.layout.common_select)
public class SelectTab extends GridLayout {

	@DimensionPixelSizeRes(R.dimen.activity_padding_small)
	int commonPadding;
	@DimensionPixelSizeRes(R.dimen.activity_padding)
	int layoutMargin;

	private SelectItem[] items; // 可选择内容
	private float textSize;
	private SelectItem currentItem;
	private OnItemChangeListener onItemChange;
	/**
	 * One listener instance is shared by all item views; it finds the tapped view by comparing it
	 * against each child.
	 */
	SkuTextViewOnClickListenerImpl textViewOnClick = new SkuTextViewOnClickListenerImpl();

	public SelectTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setColumnCount(3);
	}

	public SelectTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(3);
	}

	public SelectTab(Context context) {
		super(context);
		setColumnCount(3);
	}

	@AfterInject
	void init() {
		removeAllViews();
	}

	/**
	 * Fires the listener only when the new item differs from the previous one by equals (same id
	 * and name), or when nothing was selected before, in which case oldV is null. Example: with
	 * ("1","Red") current, selecting another ("1","Red") object stays silent, while selecting
	 * ("2","Blue") calls onItemChange(this, Blue, Red).
	 */
	private void setCurrentItem(SelectItem currentItem) {
		SelectItem newV = currentItem;
		SelectItem oldV = this.currentItem;
		this.currentItem = currentItem;
		if (oldV != null) {// 如果先前的值不为空
			if (!newV.equals(oldV)) {// 并且新值和旧值不相等
				if (onItemChange != null) {
					onItemChange.onItemChange(this, newV, oldV);
				}
			}
		} else {// 如果先前的值为空
			if (onItemChange != null) {
				onItemChange.onItemChange(this, newV, oldV);
			}
			this.currentItem = currentItem;
		}
	}

	/**
	 * Requires items to have been set, because a null array fails on items.length. Clears every
	 * child first, so afterwards the children are exactly one TextView per item in array order. No
	 * new view starts selected, but currentItem keeps its old value.
	 */
	public void refreshView() {
		removeAllViews();
		for (int i = 0; i < items.length; i++) {
			SelectItem item = items[i];
			TextView tv = createView(item);
			this.addView(tv);
		}
	}

	public SelectItem getSelectItem() {
		return currentItem;
	}

	/**
	 * 根据SelectItem id 设置选择项
	 * @param id
	 */
	public void setSelectItem(String id) {
		// Casts every child to TextView and reads its item tag, so it relies on refreshView having
		// built the children. If no item has this id, all views end up unselected and currentItem
		// keeps its previous value, since only a match calls setCurrentItem. If several items
		// share the id, the last one in child order ends up current.
		for (int i = 0, child = getChildCount(); i < child; i++) {
			View view = getChildAt(i);
			TextView tv = (TextView) view;
			SelectItem item = (SelectItem) tv.getTag(R.id.tag_selecttab_item);
			if (item.getId().equals(id)) {
				setTextViewSelect(tv, true);
			} else {
				setTextViewSelect(tv, false);
			}
		}
	}

	@SuppressLint("RtlHardcoded")
	TextView createView(SelectItem item) {
		GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
		gridParam.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		gridParam.width = GridLayout.LayoutParams.WRAP_CONTENT;
		gridParam.height = GridLayout.LayoutParams.WRAP_CONTENT;
		gridParam.topMargin = layoutMargin;
		gridParam.bottomMargin = layoutMargin;
		gridParam.leftMargin = layoutMargin;
		gridParam.rightMargin = layoutMargin;
		TextView tv = (TextView) inflate(getContext(), R.layout.common_select_text, null);
		tv.setLayoutParams(gridParam);
		tv.setText(item.getName());
		// This tag links the view back to its item; setSelectItem and setTextViewSelect read it
		// back.
		tv.setTag(R.id.tag_selecttab_item, item);
		tv.setOnClickListener(textViewOnClick);
		return tv;
	}

	/**
	 * Only a selected view updates currentItem; unselecting a view never clears it. The flag is
	 * also stored under a second tag key.
	 */
	void setTextViewSelect(TextView view, boolean flag) {
		if (flag) {
			SelectItem it = (SelectItem) view.getTag(R.id.tag_selecttab_item);
			setCurrentItem(it);
		}
		view.setSelected(flag);
		view.setTag(R.id.tag_selecttab_seleccted, flag);
	}

	public SelectItem[] getItems() {
		return items;
	}

	public void setItems(SelectItem[] items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "SelectTab [commonPadding=" + commonPadding + ", layoutMargin=" + layoutMargin + ", items=" + Arrays.toString(items) + ", textSize=" + textSize + ", currentItem=" + currentItem + ", onItemChange=" + onItemChange + ", textViewOnClick=" + textViewOnClick + "]";
	}

	public OnItemChangeListener getOnItemChange() {
		return onItemChange;
	}

	public void setOnItemChange(OnItemChangeListener onItemChange) {
		this.onItemChange = onItemChange;
	}

	public class SkuTextViewOnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			for (int i = 0, child = getChildCount(); i < child; i++) {
				View view = SelectTab.this.getChildAt(i);
				TextView tv = (TextView) view;
				if (tv.equals(arg0)) {
					setTextViewSelect(tv, true);
				} else {
					setTextViewSelect(tv, false);
				}
			}
		}
	}

	/**
	 * @return the textSize
	 */
	public float getTextSize() {
		return textSize;
	}

	/**
	 * @param textSize the textSize to set
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * A choice with a display name and an id; equality and hashing use both fields, so two items
	 * with the same id but different names count as different.
	 */
	public static class SelectItem {
		private String name;// 显示名称
		private String id;// 标识

		public SelectItem(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "SelectItem [name=" + name + ", id=" + id + "]";
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		@Override
		public int hashCode() {
			// With null fields counted as 0, the result is 31*(31+hash(id)) + hash(name).
			final int prime = 31;
			int result = 1;
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SelectItem other = (SelectItem) obj;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}

	}

	public static interface OnItemChangeListener {
		void onItemChange(View v, SelectItem newV, SelectItem oldV);
	}
}
