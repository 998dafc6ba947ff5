package com.selbero.azimov.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the web view the focus when it is touched, so that the fields of a page take the
 * keyboard input; the touch itself goes on to the web view.
 */
class WebViewTouchListener implements View.OnTouchListener {
    final WebViewFragment owner;

    WebViewTouchListener(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
