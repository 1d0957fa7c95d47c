/*
 * Shows a row of five star images from stars_layout; setStarNum stores the count and shows that
 * many stars, starting with s1, while hiding the rest.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbetro.app.R;

public class StarsView extends LinearLayout {

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ImageView[] imgs;

    public StarsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.stars_layout, this);
        imgs = new ImageView[5];
        imgs[0] = (ImageView) findViewById(R.id.s1);
        imgs[1] = (ImageView) findViewById(R.id.s2);
        imgs[2] = (ImageView) findViewById(R.id.s3);
        imgs[3] = (ImageView) findViewById(R.id.s4);
        imgs[4] = (ImageView) findViewById(R.id.s5);
    }

    private void invisibleStars() {
        for (ImageView s : imgs) {
            s.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all five first, so a lower count clears stars left over from a higher one. starNum
     * must be at most 5, because a higher value indexes past the array; 0 or less shows none.
     * Example: 3 shows s1 to s3 and hides s4 and s5.
     */
    private void drawStars(int starNum) {
        invisibleStars();
        for (int i = 0; i < starNum; i++) {
            imgs[i].setVisibility(View.VISIBLE);
        }
    }

    private int starNum;

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
        drawStars(starNum);
    }
}
