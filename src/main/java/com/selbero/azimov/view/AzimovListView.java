/*
 * A ListView whose scrolling can be switched off with setScrollEnabled. While it is off, the list
 * never intercepts touches from its children and ignores move events itself, so a drag does not
 * scroll it.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The app's ListView; its scrolling can be switched off while another view scrolls.
 */
public class AzimovListView extends ListView {
    private boolean scrollEnabled = true;

    public AzimovListView(Context context) {
        super(context);
    }

    public AzimovListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, this short-circuits before the superclass call, so the list never
        // takes a gesture over from a child view.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only move events are dropped, while down, up and cancel still reach ListView.
        if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
