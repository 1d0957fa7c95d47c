/*
 * Shows a horizontally paged set of images with one row of indicator dots underneath, and marks
 * the dot for the page on screen. The constructors inflate the layout and read the dot size and
 * margin. After that, init supplies the image list to a GoodsImageAdapter and builds one dot for
 * each entry. A page-change listener keeps the highlighted dot matched to the selected page. init
 * must run before setCurrentImg, because setCurrentImg reads the list that init stores.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbetro.app.R;
import com.lorbetro.app.adapter.goods.GoodsImageAdapter;

import java.util.ArrayList;

public class MyImageSwitcher extends FrameLayout {

    public MyImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init0();
    }

    public MyImageSwitcher(Context context) {
        super(context);
        init0();
    }


    /**
     * The pager shows the images, and the linear layout holds the indicator dots, which stay
     * parallel to imgIds by index.
     */
    ViewPager _viewPager;
    LinearLayout _viewGroup;
    int conmmonPading;
    int tipsSize;
    ImageView[] tips;
    ArrayList<String> imgIds;
    int imgWidth;
    int imgHeight;

    private void init0() {
        inflate(getContext(), R.layout.image_switcher_layout, this);
        _viewPager = (ViewPager) findViewById(R.id._viewPager);
        _viewGroup = (LinearLayout) findViewById(R.id._viewGroup);

        conmmonPading = getContext().getResources().getDimensionPixelSize(R.dimen.activity_padding);
        tipsSize = getContext().getResources().getDimensionPixelSize(R.dimen.goods_dot_size);
    }

    /**
     * Creates one square dot of tipsSize pixels per URL, with conmmonPading on all four sides, and
     * adds it to the dot row. It then highlights the first dot. An empty list gives an empty
     * array, so nothing is highlighted.
     */
    void initTips(ArrayList<String> urls) {
        tips = new ImageView[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            ImageView mImageView = new ImageView(getContext());
            tips[i] = mImageView;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(tipsSize, tipsSize));
            mImageView.setBackgroundResource(R.drawable.dot2);
            layoutParams.leftMargin = conmmonPading;
            layoutParams.rightMargin = conmmonPading;
            layoutParams.topMargin = conmmonPading;
            layoutParams.bottomMargin = conmmonPading;
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            _viewGroup.addView(mImageView, layoutParams);
        }
        setImageBackground(0);
    }

    public void init(boolean enabledFullScreen, ArrayList<String> imgIds, int imgWidth, int imgHeight) {
        this.imgIds = imgIds;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;

        // The dots are created before the adapter and listener are attached, because the listener
        // indexes into tips.
        initTips(imgIds);
        GoodsImageAdapter adapter = new GoodsImageAdapter(getContext(), imgIds, imgWidth, imgHeight);
        adapter.setEnabledFullScreen(enabledFullScreen);
        _viewPager.setAdapter(adapter);
        // This replaces any earlier listener on the pager; only onPageSelected does any work.
        _viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setImageBackground(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Scans every entry, so if the URL appears more than once the last match wins. If nothing
     * matches, the current page stays as it is.
     */
    public void setCurrentImg(String url) {
        for (int i = 0; i < imgIds.size(); i++) {
            if (imgIds.get(i).equals(url)) {
                _viewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Uses dot1 for the selected index and dot2 for every other index. For example, three dots
     * with index 1 selected show dot2, dot1, dot2.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.dot1);
            } else {
                tips[i].setBackgroundResource(R.drawable.dot2);
            }
        }
    }
}
