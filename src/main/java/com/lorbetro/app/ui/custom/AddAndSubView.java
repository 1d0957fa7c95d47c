/*
 * A quantity stepper made of a number label between plus and minus labels, inflated from a layout.
 * Clicks go through onClick, which gets the next value from addNum and writes it. checkView then
 * enables or disables the two labels against a floor of 1 and an optional max. When the value
 * changes, the old number is kept in previousNum and the listener is told, so a caller can undo
 * with rollBack.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbetro.app.R;

import org.apache.commons.lang.StringUtils;

public class AddAndSubView extends LinearLayout implements View.OnClickListener{
	
	private TextView _num;
	private TextView _add;
	private TextView _sub;
	
	public interface OnNumChange {
		public void change(View view,int oldNum,int newNum);
	}
	
	private OnNumChange onNumChange = null;
	/**
	 * Value that rollBack restores; only a click that changes the number updates it, setNum does
	 * not.
	 */
	private int previousNum = 1;

	
	public AddAndSubView(Context context) {
		this(context, null);
	}
	
	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init(){
		inflate(getContext(),R.layout.add_sub_view, this);
		this._num = (TextView)findViewById(R.id._num);
		this._add = (TextView)findViewById(R.id._add);
		this._sub = (TextView)findViewById(R.id._sub);
		this._num.setText("1");
		bindOnclickListenners();		
	}

	public void bindOnclickListenners(){
		this._add.setOnClickListener(this);
		this._sub.setOnClickListener(this);
	}
	
	public void setNum(int v) {
		this._num.setText(""+v);
		checkView();
	}
	
	public String getStringNum() {
		return ""+this._num.getText();
	}
	
	public int getIntNum() {
		// An empty label reads as 0; any other text must parse as an int.
		return !this._num.getText().toString().equals("") ? Integer.parseInt(this._num.getText().toString()):0;
	}
	
	@Override
	public void onClick(View v) {
		String oldStr = _num.getText().toString();
		String numStr = oldStr;
		String retV = "";
		if(v.equals(this._add)){
			retV = addNum(numStr,1);
		}
		if(v.equals(this._sub)){
			retV = addNum(numStr,-1);
		}
		
		oldStr = _num.getText().toString();
		this._num.setText(retV);
		checkView();
		// The check compares strings, so pressing minus at 1 fires no callback, because addNum
		// returns "1" again.
		if(!oldStr.equals(retV) && onNumChange != null){
			int oldNum = Integer.parseInt(oldStr);
			int newNum = Integer.parseInt(retV);
			previousNum = oldNum;
			onNumChange.change(this,oldNum,newNum );
		}
	}
	
	public void rollBack() {
		setNum(previousNum);
	}
	
	private void checkView() {
		if (StringUtils.isNotBlank(_num.getText().toString())) {
			int num = Integer.parseInt(_num.getText().toString());
			// At 1 or below the minus label is disabled, since addNum never goes below 1.
			if(num <= 1){
				this._sub.setEnabled(false);
			}else{
				this._sub.setEnabled(true);
			}
			// A max of zero or less, such as the default -1, means no upper bound; at or above max
			// the label is clamped to max and plus is disabled, e.g. max 5 with text 7 shows 5.
			if(max>0 && num >=max){
				if(max > 0) {
					_num.setText(""+max);
				} else {
					_num.setText("1");
				}
				this._add.setEnabled(false);				
			} else {
				this._add.setEnabled(true);	
			}			
		}

	}
	
	private int max = -1;
	
	public void setMax(int max) {
		this.max = max;
		checkView();
	}
	
	/**
	 * Adds num to the parsed value and floors the result at 1: "2" with -1 gives "1", and "1" with
	 * -1 also gives "1"; null or empty input gives "1".
	 */
	private String addNum(String src,int num){
		if(src == null || "".equals(src))
			return "1";
		int v = Integer.parseInt(src);
		v+=num;
		if(v<=0)
			v = 1;
		return ""+v;
	}

	public OnNumChange getOnNumChange() {
		return onNumChange;
	}

	public void setOnNumChange(OnNumChange onNumChange) {
		this.onNumChange = onNumChange;
	}

	
	
}
