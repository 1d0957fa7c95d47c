/*
 * Shows a row of equal-width text tabs with thin dividers, built from TabItem entries, with one
 * tab at a time coloured in the theme colour. init inflates tab_tools and reads the colours and
 * sizes. setItems then builds one TextView per item into the mytab layout and tags each with its
 * item id. Taps and select(id) both go through setSelected, which recolours every tab and notifies
 * the TabItemOnSelected listener only when the selected id changes.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbetro.app.R;

public class TabsView extends LinearLayout {

	int themeColor;
	int defaultTextColor;
	int dividers_color;
	int dividers_s;
	int tab_tools_pading;
	int tab_tools_text_size;
	LinearLayout tabsLayout;
	TextView[] tabs;
	LinearLayout content;
	TabItem[] items;
	TabItemOnSelected onSelected;
	/**
	 * Id of the highlighted tab; null until the first selection.
	 */
	Integer selectedId;

	public static interface TabItemOnSelected {
		void onSelected(int id, View view);
	}

	public TabsView(Context context) {
		super(context);
		init();
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		inflate(this.getContext(), R.layout.tab_tools, this);
		themeColor = getContext().getResources().getColor(R.color.primary);
		defaultTextColor = getContext().getResources().getColor(R.color.default_text_color);
		dividers_s = getContext().getResources().getDimensionPixelSize(R.dimen.dividers_s);
		dividers_color = getContext().getResources().getColor(R.color.dividers_color);
		tab_tools_pading = getContext().getResources().getDimensionPixelSize(R.dimen.tab_tools_pading);
		tab_tools_text_size = getContext().getResources().getDimensionPixelSize(R.dimen.tab_tools_text_size);
		content = (LinearLayout) this.findViewById(R.id.content);
		tabsLayout = (LinearLayout) this.findViewById(R.id.mytab);
	}

	public void setItems(TabItem[] items) {
		tabsLayout.removeAllViews();
		this.items = items;
		// Tabs are built only for two or more items. With null, zero or one item the row stays
		// empty and tabs is a zero-length array, so select finds nothing.
		tabs = new TextView[items != null && items.length > 1 ? items.length : 0];
		if (this.items != null && this.items.length > 1) {
			for (int i = 0; i < items.length; i++) {
				boolean end = (i == items.length - 1) || (items.length == 1);
				TabItem item = this.items[i];
				tabs[i] = createTextView(end, item);
			}
		}
	}

	/**
	 * Converts pixels to sp with rounding, because TextView.setTextSize(float) takes sp. Example:
	 * 42 px at a scaledDensity of 3.0 gives 14.0 + 0.5, which truncates to 14.
	 */
	public int px2sp(float pxValue) {
		final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	private TextView createTextView(boolean end, TabItem item) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A zero width with weight 1 splits the row equally among the tabs.
		layoutParams.weight = 1;

		TextView text = new TextView(getContext());
		text.setText(item.getText());
		text.setTag(item.getId());
		text.setLayoutParams(layoutParams);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(px2sp(tab_tools_text_size));
		text.setPadding(tab_tools_pading, tab_tools_pading, tab_tools_pading, tab_tools_pading);
		// Each tab is preceded by a divider and the last tab also gets a trailing one, so three
		// items give divider, tab, divider, tab, divider, tab, divider.
		tabsLayout.addView(createDivide());
		tabsLayout.addView(text);
		if (end) {
			tabsLayout.addView(createDivide());
		}
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelected(view);
			}
		});
		return text;
	}

	private View createDivide() {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new ViewGroup.LayoutParams(dividers_s, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setBackgroundColor(dividers_color);
		return iv;
	}

	private void setSelected(View v) {
		Integer id = (Integer) v.getTag();
		// Re-selecting the current tab does nothing, so the listener never fires twice in a row
		// for one id.
		if (selectedId == null || selectedId.intValue() != id.intValue()) {
			selectedId = id;
			for (TextView tab : tabs) {
				int tabId = (Integer) tab.getTag();
				// Compares by value, because selectedId is unboxed against the int tab id.
				if (selectedId == tabId) {
					changBgForSelect(tab);
				} else {
					changeBgForCelar(tab);
				}
			}
			if (onSelected != null) {
				onSelected.onSelected(selectedId, v);
			}
		}
	}

	void changeBgForCelar(TextView view) {
		view.setTextColor(defaultTextColor);
	}

	void changBgForSelect(TextView view) {
		view.setTextColor(themeColor);
	}

	/**
	 * Does nothing when no tab has this id; otherwise it acts like a tap on that tab.
	 */
	public void select(int id) {
		for (TextView view : tabs) {
			int viewId = (Integer) view.getTag();
			if (viewId == id) {
				setSelected(view);
			}
		}
	}

	public TabItemOnSelected getOnSelected() {
		return onSelected;
	}

	public void setOnSelected(TabItemOnSelected onSelected) {
		this.onSelected = onSelected;
	}

	public static class TabItem {
		private int id;
		private String text;

		public TabItem(int id, String text) {
			super();
			this.id = id;
			this.text = text;
		}

		@Override
		public String toString() {
			return "TabItem [id=" + id + ", text=" + text + "]";
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
