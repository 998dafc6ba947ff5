/*
 * Hides the ad banner while the list scrolls down and brings it back when it scrolls up. It
 * compares the first visible row with the last one stored in the parent.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.selbero.azimov.AnimIds;

class ScrollAnimationListener implements AbsListView.OnScrollListener {
  final Animation animation;

  final ListWithAdFragment parent;

  /**
   * Starts true because loadAds shows the container. Each direction change then starts only one
   * animation.
   */
  boolean visible;

  ScrollAnimationListener(final ListWithAdFragment parent, final Animation slideOutAnim) {
    this.parent = parent;
    this.animation = slideOutAnim;
    this.visible = true;
  }

  public void onScroll(final AbsListView view, final int firstVisibleItem,
                       final int visibleItemCount,
                       final int totalItemCount) {

    // With a last row of 3, row 5 gives 2 and hides the banner, row 2 gives -1 and shows it, and
    // an unchanged row does nothing.
    final double val = firstVisibleItem - parent.lastScrollY;
    if (val < 0) {

      // slide up
      if (!visible) {

        final Animation slideInAnim = AnimationUtils
            .loadAnimation(parent.getContext(), AnimIds.ad_slide_in_top);

        // Slide-in marks the container visible at once, whereas slide-out only hides it when
        // AnimationHideListener sees the animation end.
        parent.adContainer.startAnimation(slideInAnim);
        parent.adContainer.setVisibility(View.VISIBLE);
        parent.adSwitcher.startRotation();
        visible = true;
      }
    } else if (val > 0) {

      // slide down
      if (visible) {
        visible = false;
        parent.adContainer.startAnimation(animation);
        parent.adSwitcher.stopRotation();
      }
    }

    // Stored on every callback, so the next comparison uses the latest row.
    parent.lastScrollY = firstVisibleItem;
  }

  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    // no op
  }
}
