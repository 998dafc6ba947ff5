/*
 * Handles a click on a schedule tile by posting, through ReplaceInfoUtil, a Nav for the "/web"
 * route whose target URL is the tile's url.
 */
package com.selbero.azimov.items;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.util.ReplaceInfoUtil;

class TileClickListener implements View.OnClickListener {

    final ScheduleItem tile;
    final ScheduleTicketBinder owner;

    TileClickListener(ScheduleTicketBinder owner, ScheduleItem item) {
        this.owner = owner;
        this.tile = item;
    }

    @Override
    public void onClick(View view) {
        Nav webLink = new Nav("/web");
        webLink.setTargetUrl(tile.url);
        ReplaceInfoUtil.post(webLink);
    }
}
