/*
 * Inflates the ticket layout into a parent and binds a schedule item to it. The status image is
 * loaded from the item's image URL, and clicking the view opens the item's web link.
 */
package com.selbero.azimov.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbero.azimov.interfaces.ViewFactory;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;

/**
 * This class is responsible for binding the views and data for the ticket item
 */
public class TicketItemBinder implements ViewFactory {

    @Override
    public View createView(ScheduleItem scheduleItem, ViewGroup parent) {
        // Passing true attaches the layout to parent, so inflate returns parent itself, and
        // bindView then looks up the status image inside parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.detail_ticket_view, parent, true);
        bindView(scheduleItem, view);
        return view;
    }

    @Override
    public void bindView(ScheduleItem scheduleItem, View parent) {
        ImageView iv_item_img = (ImageView) parent.findViewById(IdResources.iv_ticket_status);
        ImageLoader.ImageRequest.create(iv_item_img, scheduleItem.imageUrl).load();
        parent.setOnClickListener(new WebLinkClickListener(this, scheduleItem));
    }
}
