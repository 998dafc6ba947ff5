/*
 * Handles a click on a ticket row: with a non-empty URL it sends an analytics event, opens the URL
 * through the adapter's activity and reports a DETAIL_TICKET action with the event serial and the
 * adapter's detailScreen; an empty URL does nothing.
 */
package com.selbero.azimov.adapters;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.util.AppUtil;

import java.util.HashMap;

class TicketClickListener implements View.OnClickListener {
    final TicketCursorAdapter adapter;
    final String ticketUrl;
    final Cursor cursor;
    private final long eventSerial;

    TicketClickListener(TicketCursorAdapter ticketCursorAdapter, String str, Cursor cursor) {
        this.adapter = ticketCursorAdapter;
        this.ticketUrl = str;
        this.cursor = cursor;
        // The serial is read now because the shared cursor moves to other rows later; without a
        // URL it is never used, so 0 is stored and no column is read.
        this.eventSerial = TextUtils.isEmpty(str) ? 0L : cursor.getLong(cursor.getColumnIndex("_id"));
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.ticketUrl)) {
            Product.getInstance().getAnalytics().track(new SettingsEvent("Get Ticket", "", ""));
            AppUtil.UrlOpener.createForFragment(this.adapter.activity, this.ticketUrl).open();
            HashMap<String, Object> event = new HashMap<>();
            event.put("event_serial", Long.valueOf(this.eventSerial));
            GameApi.getInstance().track(ActionType.DETAIL_TICKET, this.adapter.detailScreen, event);
        }
    }
}
