package com.selbero.azimov.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the ad container once the slide-out animation ends
 */
class AnimationHideListener implements Animation.AnimationListener {
  final ListWithAdFragment owner;

  AnimationHideListener(final ListWithAdFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    // INVISIBLE rather than GONE keeps the container's layout space. ScrollAnimationListener sets
    // it VISIBLE again when the banner slides back in.
    owner.adContainer.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(final Animation animation) {
    // no Op
  }

  @Override
  public void onAnimationStart(final Animation animation) {
    //no Op
  }

}
