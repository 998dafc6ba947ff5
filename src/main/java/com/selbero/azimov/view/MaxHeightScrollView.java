package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.selbero.azimov.util.AppUtil;

/**
 * This is a ScrollView that only grows to the specified height but can scroll if the children
 * are larger than the max height
 */
public class MaxHeightScrollView extends ScrollView {
    /**
     * -1 means no limit, and the parent's height spec is passed on unchanged.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec = heightMeasureSpec;
        if (this.maxHeight > -1) {
            // AT_MOST replaces the parent's mode, so the cap holds even for an exact or larger
            // parent height, while a smaller parent height still bounds it; taller content scrolls.
            int size = this.maxHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
            }
            measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    public void setMaxHeight(int height) {
        // The argument is in dp and stored in pixels.
        this.maxHeight = AppUtil.dpToPx(height);
    }
}
