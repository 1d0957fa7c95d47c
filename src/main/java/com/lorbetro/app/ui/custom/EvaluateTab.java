/*
 * A three-choice rating row in which three images from a layout stand for the scores -1, 0 and 1.
 * Each image carries its score and a selected flag as view tags. A click runs updateImg, which
 * lights the tapped image with its _on drawable and dims the others, so at most one image is
 * selected. getScore reads the tags back and gives INVALID when nothing is selected, and setEnable
 * attaches or removes the click listeners.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbetro.app.R;

import java.util.HashMap;
import java.util.Map;

public class EvaluateTab extends LinearLayout {

	/**
	 * Score returned while no image is selected; -2 lies outside the -1..1 range.
	 */
	public static int INVALID = -2;
	
	/**
	 * Both maps are keyed by image view id: the lit drawables are for the selected image and the
	 * plain ones for the rest.
	 */
	private Map<Integer,Integer> lightResIdMap = new HashMap<Integer,Integer>();
	private Map<Integer,Integer> resIdMap = new HashMap<Integer,Integer>();
	private ImageView[] imageViews;

	public EvaluateTab(Context context) {
		this(context, null);
	}
	
	public EvaluateTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init(){
		inflate(getContext(),R.layout.common_evaluate_select, this);
		
		resIdMap.put(R.id._score1, R.drawable.bad);
		resIdMap.put(R.id._score2, R.drawable.qualified);
		resIdMap.put(R.id._score3, R.drawable.excellent);
		
		lightResIdMap.put(R.id._score1, R.drawable.bad_on);
		lightResIdMap.put(R.id._score2, R.drawable.qualified_on);
		lightResIdMap.put(R.id._score3, R.drawable.excellent_on);
		
		imageViews = new ImageView[3];
		imageViews[0] = (ImageView)findViewById(R.id._score1);
		imageViews[1] = (ImageView)findViewById(R.id._score2);
		imageViews[2] = (ImageView)findViewById(R.id._score3);
		
		// The tags are set before any click can happen, so getScore can unbox them from the start.
		imageViews[0].setTag(R.id.id_evaluate_score, -1);
		imageViews[1].setTag(R.id.id_evaluate_score, 0);
		imageViews[2].setTag(R.id.id_evaluate_score, 1);
		
		imageViews[0].setTag(R.id.id_evaluate_selected, false);
		imageViews[1].setTag(R.id.id_evaluate_selected, false);
		imageViews[2].setTag(R.id.id_evaluate_selected, false);
		
		imageViews[0].setOnClickListener(onClickListener);
		imageViews[1].setOnClickListener(onClickListener);
		imageViews[2].setOnClickListener(onClickListener);
	}
	
	View.OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			updateImg(view);
		}
	};

	private void addListenner() {
		for(ImageView imageView:imageViews) {
			imageView.setOnClickListener(onClickListener);
		}
	}
	
	private void removeListenner() {
		for(ImageView imageView:imageViews) {
			imageView.setOnClickListener(null);
		}
	}
	
	public void setEnable(boolean enable) {
		if(enable) {
			addListenner();
		} else {
			removeListenner();
		}
	}
	
	private void updateImg(View view) {
		for(ImageView imageView:imageViews) {
			// Matching by id rather than by instance lets setScore pass the image itself and lets
			// a click pass the clicked view.
			if(imageView.getId() == view.getId()){
				imageView.setImageResource(lightResIdMap.get(imageView.getId()));
				imageView.setTag(R.id.id_evaluate_selected, true);
			} else {
				imageView.setImageResource(resIdMap.get(imageView.getId()));
				imageView.setTag(R.id.id_evaluate_selected, false);
			}
		}
	}
	
	public boolean isInvalid() {
		return getScore() == INVALID;
	}

	public int getScore() {
		for(ImageView imageView:imageViews) {
			boolean selected = (Boolean) imageView.getTag(R.id.id_evaluate_selected);
			if(selected){
				return (Integer)imageView.getTag(R.id.id_evaluate_score);
			}
		}
		return INVALID;
	}
	
	/**
	 * A score that matches no image, such as 5, leaves the current selection unchanged.
	 */
	public void setScore(int score) {
		for(ImageView imageView:imageViews) {
			int intScore = (Integer) imageView.getTag(R.id.id_evaluate_score);
			if(intScore == score){
				updateImg(imageView);
			}
		}
	}
	
}
