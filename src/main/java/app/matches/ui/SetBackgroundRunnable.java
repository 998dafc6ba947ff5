/*
 * Puts a drawable into the card background on the main thread and marks blurApplied; a null
 * drawable leaves both the view and the flag untouched.
 */
package app.matches.ui;

import android.graphics.drawable.Drawable;

/**
* Set the image on the UI thread
*/
class SetBackgroundRunnable
    implements
        Runnable {

    final MatchCardHolder holder;
    final Drawable drawable;

    SetBackgroundRunnable(MatchCardHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (drawable != null) {
            holder.views.blurApplied = true;
            holder.views.background.setImageDrawable(drawable);
        }
    }
}
