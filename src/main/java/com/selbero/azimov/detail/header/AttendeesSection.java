/*
 * Shows an item's subtitle, optionally followed by its attendee list, as one padded text view in a
 * decorated details section; the text is built once, in createView2, from the ItemTable returned
 * by getDetailItem.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.analytics.MeetingAttendees;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovTextView;

/**
 * Section for attendees
 */
public class AttendeesSection extends DetailsSection {
    /**
     * Creat a new section
     *
     * @param cursor
     * @param bottomBar
     * @param item
     */
    public AttendeesSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    /**
     * Casts the shared item to ItemTable, so any other item type throws ClassCastException here.
     */
    public ItemTable getDetailItem() {
        return (ItemTable) item;
    }

    @Override
    protected View createView2(ViewGroup parent) {
        TextView title = new AzimovTextView(parent.getContext());
        title.setTextColor(ContextCompat.getColor(parent.getContext(), ColorRes.details_row_title_textColor));

        // show the attendees
        MeetingAttendees listener = new MeetingAttendees(String.valueOf(item.getSerial()));

        // get the subtitle
        String subtitle = getDetailItem().getSubtitle();

        // add the attendees
        if(getDetailItem().isAttendeesShown()) {
            // base info
            if (subtitle.length() > 0) {
                // A line break separates existing subtitle text from the attendee block, e.g.
                // "Room 4" becomes "Room 4", a new line, then "Attendees:" and the list; an empty
                // subtitle starts straight with "Attendees:".
                subtitle += "\n";
            }
            subtitle += "Attendees:\n" + listener.describeAttendees();
        }

        // set the text
        title.setText(subtitle);

        // set the padding
        int padding = AppUtil.dpToPx(5);
        // 5 dp is converted to pixels for the current screen density and applied to all four
        // sides.
        title.setPadding(padding,padding,padding,padding);

        return title;
    }

    @Override
    protected boolean shouldDecorate() {
        return true;
    }
}
