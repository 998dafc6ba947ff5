/*
 * Shows the placeholder color on a card background: it clears the image view's drawable so that
 * the R.color.match_tag_bg_placeholder color, set as the view background, is visible. The holder
 * posts it to the main thread.
 */
package app.matches.ui;

import android.graphics.drawable.ColorDrawable;

import app.core.feature.matches.recommendations.R;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;

/**
* Place a placeholder color
*/
class PlaceholderRunnable
    implements
        Runnable {

    final MatchCardHolder holder;

    PlaceholderRunnable(MatchCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int color = ResourceUtils2.getResourceValue(Controller.getContext(),
                R.color.match_tag_bg_placeholder);
        ColorDrawable drawable = new ColorDrawable(color);
        holder.views.background.setImageDrawable(null);
        ResourceUtils.setBackgroundDrawable(holder.views.background, drawable);
    }
}
