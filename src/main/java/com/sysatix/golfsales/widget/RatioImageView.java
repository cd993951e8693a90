/*
 * Sets the measured height of an image view from its measured width. A positive fixed
 * height-to-width ratio is used first. Otherwise, when keepDrawableRatio is on, the current
 * drawable's bounds set the proportion. onMeasure lets the superclass measure first, and
 * adjustMeasuredSize then replaces the result.
 */
package com.sysatix.golfsales.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {
    private float ratio;
    private boolean keepDrawableRatio = false;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example with a ratio: width 300 and ratio 0.5 give a height of 150. Example with drawable
     * bounds of 200×100 and width 300: 100 × 300 / 200 = 150. If the width or the result is 0, the
     * superclass measurement stays.
     */
    private void adjustMeasuredSize() {
        if (ratio > 0) {
            int preferWidth = getMeasuredWidth();
            int preferHeight = (int) (preferWidth * ratio);
            if (preferWidth > 0 && preferHeight > 0) {
                setMeasuredDimension(preferWidth, preferHeight);
            }
        } else if (keepDrawableRatio) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int drawableWidth = drawable.getBounds().width();
                int drawableHeight = drawable.getBounds().height();
                int preferWidth = getMeasuredWidth();
                if (drawableWidth > 0 && drawableHeight > 0 && preferWidth > 0) {
                    setMeasuredDimension(preferWidth,(int) ((double) (drawableHeight * preferWidth) / drawableWidth));
                }
            }
        }
    }

    /**
     * Zero or a negative value turns ratio mode off. The new value applies at the next measure,
     * because no layout is requested here.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * The ratio is height divided by width: 1920×1080 gives 0.5625. A non-positive argument keeps
     * the previous ratio.
     */
    public void setRatioFromSize(int width, int height) {
        if (width > 0 && height > 0) {
            ratio = (float) ((double) height / (double) width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustMeasuredSize();
    }

    /**
     * 按照图片原比例绘制图片
     */
    public void setKeepDrawableRatio(boolean keepDrawableRatio) {
        this.keepDrawableRatio = keepDrawableRatio;
    }
}
