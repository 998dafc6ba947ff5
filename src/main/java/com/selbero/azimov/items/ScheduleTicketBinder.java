/*
 * Builds and fills the view for a schedule item. createView inflates the ticket layout into the
 * parent and hands the result to bindView, which sets the title text and colour from the item and
 * installs a click listener holding this binder and the item.
 */
package com.selbero.azimov.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.interfaces.ViewFactory;

/**
 * The binder for the schedule item
 */
public class ScheduleTicketBinder implements ViewFactory {
    @Override
    public View createView(ScheduleItem item, ViewGroup parent) {
        final Context context = Controller.getContext();

        // Because attachToRoot is true, inflate returns parent rather than the inflated row, so
        // bindView searches parent for the title view.
        final View result = LayoutInflater.from(context)
                .inflate(LayoutIds.schedule_ticket_view, parent, true);

        bindView(item, result);
        return result;
    }

    @Override
    public void bindView(ScheduleItem item, View view) {
        TextView tv_title = view.findViewById(IdResources.tv_title);

        tv_title.setTextColor(item.textColor);
        tv_title.setText(item.title);

        // A new listener is set on each bind, so a reused view carries the item it was last bound
        // to.
        view.setOnClickListener(new TileClickListener(this, item));
    }
}
