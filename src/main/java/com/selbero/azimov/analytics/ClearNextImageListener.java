/*
 * Animation listener that, once an animation finishes, clears the drawable from the switcher's
 * next view when that view is an ImageView; start and repeat events do nothing.
 */
package com.selbero.azimov.analytics;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ClearNextImageListener implements

        Animation.AnimationListener {

    final AdController host;


    ClearNextImageListener(AdController host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = host.switcher.getNextView();
        // Any other kind of view is left as it is.
        if (view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
