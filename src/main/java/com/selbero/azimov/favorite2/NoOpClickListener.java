/*
 * Click listener handed out by HiddenFavorite; it keeps its owner but ignores every click.
 */
package com.selbero.azimov.favorite2;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final HiddenFavorite owner;

    NoOpClickListener(final HiddenFavorite owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        // intentionally does nothing
    }

}
