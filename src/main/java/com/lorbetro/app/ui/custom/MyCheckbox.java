/*
 * A tap-to-toggle checkbox drawn as a single centred image that swaps between the cart_on and
 * cart_off drawables. The starting value comes from the checked XML attribute. Each click on the
 * frame flips the value through setChecked, which redraws the image and notifies the
 * OnCheckedChangeListener. The click listener is fixed inside init, and callers outside the class
 * cannot replace it.
 */
package com.lorbetro.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorbetro.app.R;

public class MyCheckbox extends FrameLayout {

    /**
     * Stays false when the checked attribute is absent.
     */
    private boolean checked = false;

    private ImageView _imageView;

    private Drawable checkedDrawable;

    private Drawable unCheckedDrawable;

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(MyCheckbox checkBox, boolean isChecked);
    }

    /**
     * Optional; while it is null, setChecked only redraws the image.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener = null;

    /**
     * init installs this listener with super.setOnClickListener, because this class's own override
     * discards any listener passed to it.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setChecked(!checked);
        }
    };

    public MyCheckbox(Context context) {
        super(context);
        init(null, 0);
    }

    public MyCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MyCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.MyCheckbox, defStyle, 0
        );

        // The checked attribute sets the initial checked state.
        if (typedArray.hasValue(R.styleable.MyCheckbox_checked)) {
            checked = typedArray.getBoolean(
                    R.styleable.MyCheckbox_checked,
                    false);
        }

        // The TypedArray must be recycled once its values have been read.
        typedArray.recycle();

        this._imageView = new ImageView(getContext());

        this.checkedDrawable = getContext().getResources().getDrawable(R.drawable.cart_on);
        this.unCheckedDrawable = getContext().getResources().getDrawable(R.drawable.cart_off);
        this._imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Draws the starting state without calling the listener, which is still null at this
        // point.
        setDrawable();

        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.activity_margin);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin,margin,margin,margin);
        this.addView(this._imageView, lp);

        super.setOnClickListener(mOnClickListener);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Notifies the listener on every call, even when the value does not change, e.g. calling
     * setChecked(true) twice reports true twice.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setDrawable();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this,checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Chooses the drawable from checked; both drawables are loaded once in init and reused after
     * that.
     */
    private void setDrawable() {
        if (checked) {
            this._imageView.setImageDrawable(this.checkedDrawable);
        } else {
            this._imageView.setImageDrawable(this.unCheckedDrawable);
        }
    }

    /**
     *
     * @see android.view.View#setOnClickListener(android.view.View.OnClickListener)
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // 取消外部设置OnClickListener
    }
}
