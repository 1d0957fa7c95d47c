/*
 * A titled panel of selectable text buttons laid out in a FlowLayout and built from an Option that
 * holds a title and a list of values. setOption stores the option, and refresh rebuilds the button
 * list and the container's children from it. Selection lives in each button's selected flag
 * together with its text colour. Clicks go through buttomOnClickListener, which moves the
 * selection and tells the OnButtomChangeListener only when the chosen value differs from the
 * previous one.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbetro.app.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class ButtonPanel extends LinearLayout {


    /**
     * Holds the title shown in the name label and the strings that each become one button; refresh
     * reads the values list again every time it runs.
     */
    public static class Option {
        public String name;
        public List<String> values;

        public Option(String name, List<String> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "name='" + name + '\'' +
                    ", values=" + values +
                    '}';
        }
    }

    /**
     * Receives the text of the button that has just been selected.
     */
    public static interface OnButtomChangeListener {
        void onChange(String name);
    }

    private TextView name;

    private FlowLayout container;

    /**
     * The pixel sizes are read once in init and applied to every button created afterwards.
     */
    private int paddingSmall;

    private int marginSmall;

    private int padding;

    private Option option;

    public ButtonPanel(Context context) {
        super(context);
        init();
    }

    public ButtonPanel(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    /**
     * Inflates the layout and caches the views and dimensions; no option is set yet, so the panel
     * starts with no buttons.
     */
    private void init() {
        inflate(getContext(), R.layout.buttom_panel,this);
        name = (TextView)findViewById(R.id.name);
        container = (FlowLayout)findViewById(R.id.container);
        paddingSmall = getContext().getResources().getDimensionPixelSize(R.dimen.activity_padding_small);
        marginSmall = getContext().getResources().getDimensionPixelSize(R.dimen.activity_margin_small);
        padding = getContext().getResources().getDimensionPixelSize(R.dimen.activity_padding);
    }

    /**
     * Holds the buttons in value order; getSelectButtom and setSelectButtom search only this list,
     * not the container.
     */
    private List<TextView> buttons = new ArrayList<TextView>();

    /**
     * Buttons replace those of an earlier option in the buttons list. This method does not add
     * them to the container.
     */
    private void createButtons(List<String> names) {
        buttons.clear();
        for(String name : names) {
            // Each button wraps its content and has the same small margin on all four sides.
            FlowLayout.LayoutParams glp = new FlowLayout.LayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            glp.leftMargin = marginSmall;
            glp.rightMargin = marginSmall;
            glp.topMargin = marginSmall;
            glp.bottomMargin = marginSmall;
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(glp);
            textView.setText(name);
            textView.setTextColor(getContext().getResources().getColor(R.color.default_text_color));
            textView.setBackgroundResource(R.drawable.select_buttom_panel);
            textView.setOnClickListener(buttomOnClickListener);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding,paddingSmall,padding,paddingSmall);
            buttons.add(textView);
        }

    }

    /**
     * Does nothing while option is null; otherwise the old buttons are dropped, so an earlier
     * selection is lost and must be set again with setSelectButtom.
     */
    private void refresh() {
        if(option != null) {
            this.name.setText(option.name);
            this.createButtons(option.values);
            this.container.removeAllViews();
            for(TextView buttom : buttons) {
                this.container.addView(buttom);
            }
        }
    }

    public String getSelectValue() {
        TextView tv = this.getSelectButtom();
        return tv!=null ? tv.getText().toString() : null;
    }

    /**
     * Returns the first selected button in list order, or null when no button is selected.
     */
    public TextView getSelectButtom() {
        for(TextView tv : buttons) {
            if(tv.isSelected()) {
                return tv;
            }
        }
        return null;
    }

    /**
     * Clears the current selection first, then selects every button whose text equals value; a
     * value that matches nothing leaves no button selected, and duplicate values would all be
     * marked.
     */
    public void setSelectButtom(String value) {
        TextView tv = this.getSelectButtom();
        if(tv != null) {
            tv.setSelected(false);
            tv.setTextColor(getContext().getResources().getColor(R.color.default_text_color));
        }
        for(TextView buttom : buttons) {
            if(buttom.getText().toString().equals(value)) {
                buttom.setSelected(true);
                buttom.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    private View.OnClickListener buttomOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView buttom = (TextView) v;
            TextView select = ButtonPanel.this.getSelectButtom();
            ButtonPanel.this.setSelectButtom(buttom.getText().toString());
            // Fires when nothing was selected before or the text differs, so a second click on the
            // selected button stays silent; e.g. choosing "M" after "S" reports "M".
            if((select==null || !buttom.getText().toString().equals(select.getText().toString()))
                    && onButtomChangeListener!=null ) {
                onButtomChangeListener.onChange(buttom.getText().toString());
            }

        }
    };

    private OnButtomChangeListener onButtomChangeListener;

    public void setOnButtomChangeListener(OnButtomChangeListener onButtomChangeListener) {
        this.onButtomChangeListener = onButtomChangeListener;
    }

    public void setOption(Option option) {
        this.option = option;
        this.refresh();
    }
}
