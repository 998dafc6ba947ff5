/*
 * Default tile click. With loginRequired set, a login-or-skip or login hook that has started ends
 * the click, and its callback navigates later. In every other case the tile navigates at once.
 */
package com.selbero.azimov.profile;

import android.view.View;

class TileClickListener implements View.OnClickListener {
    final Tile tile;
    final androidx.fragment.app.FragmentActivity activity;

    TileClickListener(Tile tile, androidx.fragment.app.FragmentActivity activity) {
        this.tile = tile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //if login required then do this.
        if (tile.loginRequired) {
            if(tile.requireLogin(activity)){
                return;
            }
            if (tile.promptLogin(activity)) {
                return;
            }
        }
        tile.navigate();
    }
}
