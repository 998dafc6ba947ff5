/*
 * On click, posts a Nav for the "/photo_pick" route through ReplaceInfoUtil, whatever view was
 * clicked.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class PhotoPickClickListener implements View.OnClickListener {
    final private PostcardIntroFragment host;

    PhotoPickClickListener(PostcardIntroFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        ReplaceInfoUtil.post( new Nav( "/photo_pick" ) );
    }
}
