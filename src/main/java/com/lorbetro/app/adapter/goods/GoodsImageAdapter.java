/*
 * Pages through a list of image URLs, one SimpleDraweeView per page, each sized to the width and
 * height given to the constructor and scaled to fit inside it. instantiateItem builds the view for
 * a position and adds it to the ViewPager, and destroyItem removes it again. The view itself is
 * the page key, which is why isViewFromObject compares by identity. When full screen is enabled,
 * tapping a page opens GoodsDetailImgs_ with the whole list and the tapped URL.
 */
package com.lorbetro.app.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbetro.app.common.FileUtils;
import com.lorbetro.app.ui.goods.GoodsDetailImgs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsImageAdapter extends PagerAdapter {

	Map<String, SimpleDraweeView> imgs = new HashMap<>();
	ArrayList<String> urls;
	int imgWidth;
	int imgHeight;
	Context mContext;
	boolean enabledFullScreen = false;

	public GoodsImageAdapter(Context context, ArrayList<String> urls, int width, int height) {
		mContext = context;
		this.urls = urls;
		this.imgHeight = height;
		this.imgWidth = width;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// Views are looked up by the position as a string; when none is found a new one is built
		// below.
		SimpleDraweeView view = imgs.get("" + position);

		if (view == null) {
			view = new SimpleDraweeView(mContext);
			view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
			ViewPager.LayoutParams vl = new ViewPager.LayoutParams();
			vl.width = imgWidth;
			vl.height = imgHeight;
			view.setLayoutParams(vl);
			
			final String url = urls.get(position);
			view.setImageURI(FileUtils.imgUri(url, imgWidth, imgHeight));
			
			// The flag is read only when a page view is built, so setEnabledFullScreen must be
			// called before pages are instantiated to affect them.
			if (enabledFullScreen) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it=new Intent(mContext,GoodsDetailImgs_.class);
						it.putExtra("imgs", urls);
						it.putExtra("img", url);
						mContext.startActivity(it);
					}
				});
			}
		}
		((ViewPager) container).addView(view, 0);
		return view;
	}

	public boolean isEnabledFullScreen() {
		return enabledFullScreen;
	}

	public void setEnabledFullScreen(boolean enabledFullScreen) {
		this.enabledFullScreen = enabledFullScreen;
	}

}
