package app.matches.ui;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Starts the blurred background once the thumbnail request reports its result
 */
class FavoriteCallback
    implements
        BooleanListener {

    final MatchCardHolder holder;

    FavoriteCallback(MatchCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Boolean result) {
        // Only a true result marks the blur as ready. A null or false result still calls
        // loadBlurredBackground, which then starts nothing.
        holder.views.blurReady = (result != null && result);
        holder.loadBlurredBackground();
    }
}
