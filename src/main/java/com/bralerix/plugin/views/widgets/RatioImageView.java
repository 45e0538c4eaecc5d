/*
 * setRatio stores the ratio and calls requestLayout so that onMeasure runs again. onMeasure
 * measures normally, then replaces the height with the width times the ratio.
 */
package com.bralerix.plugin.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose height is its width times the ratio (0 keeps the measured height).
 */
public class RatioImageView extends AppCompatImageView {
    private float mRatio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A negative ratio also leaves the measured height alone.
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            // Example: width 300 and ratio 0.333 give 99.9, truncated by the cast to 99.
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }
}
