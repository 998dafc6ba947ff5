/*
 * A centred single-line label showing a whole date, or a fixed "all" string for a sentinel
 * calendar, styled by the given DaySelectorStyle. The text is built first, then colour, size and
 * background come from the style. The label is added as this layout's only child.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.AppConfig2;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.style.DaySelectorStyle;
import com.selbero.azimov.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * View that represents the full date as formatted text
 */
public class CalendarFullDayView extends RelativeLayout {

    /**
     * Constructor
     */
    public CalendarFullDayView(Calendar fullCalendar, DaySelectorStyle daySelectorStyle) {
        // The context comes from Controller rather than from a parameter, so the view can be built
        // from just a calendar and a style.
        super(Controller.getContext());

        setGravity(Gravity.CENTER);

        // Context we're working on
        Context context = Controller.getContext();

        // Font Style
        int fontStyle = ResourceUtils.getInteger(AppIntegerIds.calendar_full_day_text_style);

        // building textview with appropriate style
        com.selbero.azimov.view.AzimovTextView wholeDayTextView = new AzimovTextView(context, fontStyle);

        wholeDayTextView.setSingleLine();
        wholeDayTextView.setGravity(Gravity.CENTER);

        CharSequence fullCalendarString;

        // A calendar whose time is exactly -1 ms marks the catch-all entry, so it shows the "all"
        // string and is not formatted as a date.
        if (fullCalendar.getTimeInMillis() == -1) {
            fullCalendarString = context.getString(StringRes.all);
        } else {
            // The pattern comes from configuration and the locale is the device default. The time
            // zone is set from DateUtils2, so the date shown follows that zone rather than the
            // calendar's own zone.
            SimpleDateFormat fullCalendarFormatter = new SimpleDateFormat(AppConfig2.scheduleCalendarFullFormat(), Locale.getDefault());
            fullCalendarFormatter.setTimeZone(DateUtils2.getTimeZone());
            fullCalendarString = fullCalendarFormatter.format(fullCalendar.getTime());
        }

        // toUpperCase with no argument uses the default locale. The CharSequence is turned into a
        // String only when it has to be upper-cased; otherwise it is passed through as is.
        wholeDayTextView.setText(daySelectorStyle.isAllCaps() ? fullCalendarString.toString().toUpperCase() : fullCalendarString);

        // Set the color
        daySelectorStyle.applyTextColor(wholeDayTextView);

        // set the font size
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_day_textSize, wholeDayTextView);

        // set background
        daySelectorStyle.applyBackground(this);

        // add the TextView to this view
        addView(wholeDayTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
