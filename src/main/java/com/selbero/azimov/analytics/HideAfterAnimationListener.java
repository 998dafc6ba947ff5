/*
 * Animation listener that makes the host's switcher invisible once an animation ends; start and
 * repeat events are ignored.
 */
package com.selbero.azimov.analytics;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {
    final AdController host;

    HideAfterAnimationListener(AdController host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the switcher's layout space, unlike GONE.
        host.switcher.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
