/*
 * Provides a custom spinner: a label that opens a dropdown PopupWindow listing Item entries and
 * reports the chosen item through OnItemChange. The current selection is the Item stored as the
 * label's tag. setSelect writes that tag, and setSelectView restyles the label and every dropdown
 * row from it. The popup and its row views are built from the items array. With exactly one item
 * there is no popup, and a tap selects that item directly. setItems must run before items change
 * to take effect, because it re-syncs the label and rebuilds the popup.
 */
package com.lorbetro.app.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbetro.app.R;

/**
 * Spinner
 */
public class MySpinner extends FrameLayout {


    private TextView _name;
    private PopupWindow popupWindow;
    private Resources resources;
    private int defaultTextColor;//默认文字颜色
    private int dividerColor;//分割线颜色
    private int orangeTextColor;
    private int dividerHeight;//分割线高度
    private int padding;
    private LinearLayout content;//弹出视图
    /**
     * Starts as a single placeholder Item, so the label has something to show before setItems is
     * called. itemViews starts empty, so restyling rows is a no-op until a popup exists.
     */
    private Item[] items = new Item[]{new Item()};//选项
    private TextView[] itemViews = new TextView[0];//选项显示的View

    /**
     * Each row carries its Item as a tag. A tap selects that Item, which fires OnItemChange, and
     * then closes the popup.
     */
    private View.OnClickListener itemOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Item item = (Item) view.getTag();
            setSelect(item);
            if (popupWindow != null)
                popupWindow.dismiss();
        }
    };
    private OnItemChange onItemChange;

    /**
     * A spinner with one item skips the popup and selects that item directly. With more items, the
     * popup is created on first use if needed and is shown below the spinner with zero offset.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断项目是否为空
            if (items != null && items.length > 0) {
                if (items.length == 1) {
                    //设置第一个被选中
                    setSelectFrist();
                } else {
                    if (popupWindow == null) {
                        createPopupWindow();
                    }
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(MySpinner.this, 0, 0);
                    }
                }
            }
        }
    };


    public MySpinner(Context context) {
        super(context);
        init(null, 0);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * init runs from every constructor. It reads the colours and sizes before calling initItem,
     * because initItem styles the label with them.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.my_spinner, this);
        _name = (TextView) findViewById(R.id._name);

        resources = getContext().getResources();

        defaultTextColor = resources.getColor(R.color.default_text_color);
        orangeTextColor = resources.getColor(R.color.orange);
        dividerColor = resources.getColor(R.color.dividers_color);
        dividerHeight = resources.getDimensionPixelSize(R.dimen.dividers_s);

        padding = resources.getDimensionPixelSize(R.dimen.activity_padding);

        initItem();
        setOnClickListener(onClickListener);
    }

    /**
     * Puts the first item on the label in the unselected style, without firing OnItemChange. A new
     * popup is built only when there is a choice to make, and it replaces any previous one.
     */
    private void initItem() {
        if (items != null && items.length != 0) {
            _name.setTag(items[0]);
            setSelectView(false);
            if (items.length > 1)
                createPopupWindow();
        }
    }

    public void setSelectFrist() {
        setSelect(items[0]);
    }

    /**
     * Stores the item as the label's tag before restyling, because setSelectView reads the
     * selection back from that tag. The listener is notified after the view is updated.
     */
    public void setSelect(Item item) {
        _name.setTag(item);
        setSelectView(true);
        if (onItemChange != null) onItemChange.onItemChange(this, item);
    }

    /**
     * In the selected state the label text is orange. In the unselected state it uses the default
     * colour and shows arrow_off on the right. The arrow is shown only when there is more than one
     * item. The row views are restyled from the same item.
     */
    public void setSelectView(boolean isSelect) {
        Item item = (Item) _name.getTag();
        if (item != null) {
            _name.setText(item.name);
            //设置整体View
            if (isSelect) {
                _name.setTextColor(orangeTextColor);
                if (items.length > 1) {
                    _name.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.arrow_on), null, null);
                    _name.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_on), null);
                }
            } else {
                _name.setTextColor(defaultTextColor);
                if (items.length > 1) {
                    _name.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.arrow_off), null);
                }
            }
            //关联item
            _name.setTag(item);
            //设置条目Views
            setItemViews(item);
        }
    }

    public Item[] getItems() {
        return items;
    }

    /**
     * Setting new items resets the label to the first item. The caller's array is kept as it is,
     * not copied.
     */
    public void setItems(Item[] items) {
        this.items = items;
        initItem();
    }


    /**
     * 展览spinner列表
     */
    @SuppressLint("NewApi")
    private void createPopupWindow() {
        content = new LinearLayout(getContext());
        //设置创建列表样式
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(resources.getColor(R.color.white));
        createDivider();
        //列表项目
        itemViews = new TextView[items.length];
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            TextView itemView = createItemView(item);
            itemViews[i] = itemView;
            //分割线
            createDivider();
        }
        //PopupWindow初始化
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//弹出视图大小
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Matches rows by Item.id, not by object identity, so items that share an id are all
     * highlighted together.
     */
    private void setItemViews(Item item) {
        for (TextView itemView : itemViews) {
            Item _item = (Item) itemView.getTag();
            if (item.id == _item.id) {
                setItemView(itemView, true);
            } else {
                setItemView(itemView, false);
            }
        }
    }

    /**
     * An icon id of 0 means no icon. In that case the left drawable is cleared rather than kept.
     */
    private void setItemView(TextView itemView, boolean isSelect) {
        if (isSelect) {
            itemView.setTextColor(orangeTextColor);
            Item item = (Item) itemView.getTag();
            itemView.setCompoundDrawablesWithIntrinsicBounds(item.selectIco != 0 ? resources.getDrawable(item.selectIco) : null, null, null, null);
        } else {
            itemView.setTextColor(defaultTextColor);
            Item item = (Item) itemView.getTag();
            itemView.setCompoundDrawablesWithIntrinsicBounds(item.normalIco != 0 ? resources.getDrawable(item.normalIco) : null, null, null, null);
        }
    }

    private TextView createItemView(Item item) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        //item view
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(padding);
        textView.setText(item.name);
        textView.setTextColor(defaultTextColor);
        if (item.normalIco != 0) {
            Drawable drawable = resources.getDrawable(item.normalIco);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        textView.setTag(item);
        content.addView(textView, lp);
        textView.setOnClickListener(itemOnClickListener);
        return textView;
    }

    /**
     * Dividers are full width and dividerHeight pixels tall, using dividerColor.
     */
    private void createDivider() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(dividerColor);
        content.addView(imageView, lp);
    }

    public OnItemChange getOnItemChange() {
        return onItemChange;
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        this.onItemChange = onItemChange;
    }

    public interface OnItemChange {
        void onItemChange(View view, Item item);
    }

    /**
     * Icon fields hold drawable resource ids, and 0 means none. The id field is what setItemViews
     * compares when it decides which row is selected.
     */
    public static class Item {

        public int normalIco = 0;
        public int selectIco = 0;
        public String name = "text";
        public int id = 0;
    }
}
