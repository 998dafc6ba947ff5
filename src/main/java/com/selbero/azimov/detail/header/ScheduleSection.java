/*
 * Shows an item's start date and its start-to-end time range in an inflated meeting schedule
 * layout, inside a decorated section. getDetailItem casts the shared item to ItemTable, so the
 * section needs an item of that type.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ItemTable;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Meeting schedule section
 */
public class ScheduleSection extends DetailsSection {
    /**
     * Construct the section
     *
     * @param cursor
     * @param bottomBar
     * @param item
     */
    public ScheduleSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    public ItemTable getDetailItem() {
        return (ItemTable)this.item;
    }

    @Override
    protected View createView2(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.section_meeting_schedule, parent, false);
        TextView txtDate = (TextView) view.findViewById(IdResources.txt_day);
        TextView txtTime = (TextView) view.findViewById(IdResources.txt_time);

        // set date and time
        txtDate.setText(new SimpleDateFormat("MMM d", Locale.getDefault()).format(getDetailItem().getStartDate()));
        // The date line uses pattern MMM d in the device's default locale, an abbreviated month
        // and an unpadded day, with a new formatter built on each call; the time line comes from
        // EventItem2.formatTimeRange with a null third argument.
        txtTime.setText(EventItem2.formatTimeRange(getDetailItem().getStartDate(), getDetailItem().getEndDate(), null));

        // done
        return view;
    }

    @Override
    protected boolean shouldDecorate() {
        return true;
    }
}
