package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.view.MaxHeightScrollView;

/**
 * Keeps the newest tags in view: whenever the tags holder grows, the capped scroll view around it
 * scrolls to its end.
 */
class TagsLayoutChangeListener implements View.OnLayoutChangeListener {
    final AddTagsFragment owner;
    final MaxHeightScrollView scrollView;

    TagsLayoutChangeListener(AddTagsFragment owner, MaxHeightScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top > oldBottom - oldTop) {
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }
}
