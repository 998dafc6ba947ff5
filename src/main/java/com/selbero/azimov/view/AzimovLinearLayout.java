package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's LinearLayout; tells a listener when a layout pass has changed its size.
 */
public class AzimovLinearLayout extends LinearLayout {
    /**
     * Told after a layout pass that followed a size change.
     */
    public interface LayoutListener {
        void onLayoutComplete();
    }

    private LayoutListener sizeListener;
    private boolean sizeChanged;

    public AzimovLinearLayout(Context context) {
        super(context);
    }

    public AzimovLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(LayoutListener listener) {
        this.sizeListener = listener;
        // A layout that already has its size reports at once.
        if (listener != null && getWidth() > 0) {
            listener.onLayoutComplete();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeChanged = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (sizeChanged) {
            sizeChanged = false;
            if (sizeListener != null) {
                sizeListener.onLayoutComplete();
            }
        }
    }
}
