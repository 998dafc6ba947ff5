package com.selbero.azimov.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that takes its width from its parent and its height from a fixed ratio or, when
 * none is set, from the aspect of its image, up to its maximum height.
 */
public class ResizableImageView extends ImageView {
    /**
     * Height over width; 0 when the image's own aspect is used.
     */
    private float fixedRatio;

    public ResizableImageView(Context context) {
        this(context, null);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    /**
     * Sets the width to height ratio, written "16:9", "16/9", "16x9" or as one number (width over
     * height). Text that is none of these clears the fixed ratio.
     */
    public void setFixedRatioFromString(String ratio) {
        fixedRatio = 0;
        if (!TextUtils.isEmpty(ratio)) {
            String[] parts = ratio.trim().split("\\s*[:/xX]\\s*");
            try {
                float widthOverHeight;
                if (parts.length == 2) {
                    widthOverHeight = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
                } else {
                    widthOverHeight = Float.parseFloat(parts[0]);
                }
                if (widthOverHeight > 0 && !Float.isInfinite(widthOverHeight)) {
                    fixedRatio = 1f / widthOverHeight;
                }
            } catch (NumberFormatException e) {
                fixedRatio = 0;
            }
        }
        requestLayout();
    }

    public float getFixedRatio() {
        return fixedRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float ratio = fixedRatio;
        if (ratio <= 0) {
            Drawable d = getDrawable();
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                ratio = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
            }
        }
        if (width > 0 && ratio > 0) {
            int height = Math.round(width * ratio);
            int max = getMaxHeight();
            if (max > 0 && height > max) {
                height = max;
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
