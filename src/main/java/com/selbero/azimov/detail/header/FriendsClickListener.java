/*
 * Click listener that posts a navigation to "/friends" with the section item's identifier as its
 * serial, through ReplaceInfoUtil.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class FriendsClickListener implements View.OnClickListener {
    final FriendsSection section;

    FriendsClickListener(FriendsSection friendsSection) {
        this.section = friendsSection;
    }

    @Override
    public void onClick(View view) {
        final Nav nav = new Nav("/friends");
        nav.setSerial("" + this.section.item.getIdentifier());
        ReplaceInfoUtil.post(nav);
    }
}
