package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that tells its listener where it was laid out, whenever it is.
 */
public class ObservableView extends FrameLayout {
    /**
     * Told the view's new bounds after each layout that changed them.
     */
    public interface LayoutChangeListener {
        void onLayoutChanged(ObservableView v, int left, int top, int right, int bottom);
    }

    private LayoutChangeListener layoutChangeListener;

    public ObservableView(Context context) {
        this(context, null);
    }

    public ObservableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutChangeListener(LayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && layoutChangeListener != null) {
            layoutChangeListener.onLayoutChanged(this, left, top, right, bottom);
        }
    }
}
