/*
 * A horizontal, centred tile showing a calendar day as three labels from an inflated layout: short
 * weekday, day-of-month number, and short month name. The fonts come from integer style resources
 * through FontManager. Text, size and colour for each label come from the DaySelectorStyle, which
 * also sets the tile background. All names come from DateFormatSymbols in the default locale.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.style.DaySelectorStyle;
import com.selbero.azimov.util.FontManager;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * View that represents the day of the month in number text, the day of the week in text, and
 * the Month, in text
 */
public class CalendarMiddleDayView extends LinearLayout {
    /**
     * Constructor
     */
    public CalendarMiddleDayView(Calendar fullCalendar, DaySelectorStyle daySelectorStyle) {
        super(Controller.getContext());

        // The label order and spacing come from the selector_middle_view layout inflated below;
        // this only sets direction and centring.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Context we're working in
        Context context = Controller.getContext();

        // inflate our drawable
        LayoutInflater
                .from(context)
                .inflate(LayoutIds.selector_middle_view, this, true);

        // set layout params
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // text views
        TextView textVieDayOfWeek = (TextView) findViewById(IdResources.txt_day_of_week);
        // All three ids must exist in selector_middle_view; a missing one gives null and the
        // setText calls below throw.
        TextView textViewDayOfMonth = (TextView) findViewById(IdResources.txt_day_of_month);
        TextView textViewMonth = (TextView) findViewById(IdResources.txt_month);

        // set fonts
        int weekTextFont = ResourceUtils.getInteger(AppIntegerIds.calendar_middle_day_week_text_style);
        // Each label's font style is an integer resource read separately, so the three labels can
        // use different weights.
        FontManager.getInstance(context).applyStyle(textVieDayOfWeek, weekTextFont, true);

        int dayTextFont = ResourceUtils.getInteger(AppIntegerIds.calendar_middle_day_month_text_style);
        FontManager.getInstance(context).applyStyle(textViewDayOfMonth, dayTextFont, true);

        int monthTextFont = ResourceUtils.getInteger(AppIntegerIds.calendar_middle_month_text_style);
        FontManager.getInstance(context).applyStyle(textViewMonth, monthTextFont, true);

        // Day, Month, and Day of Week
        int dayOfMonth = fullCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, and getShortWeekdays leaves index 0
        // empty, so the value indexes the array directly. For example Monday is 2, which gives
        // "Mon" in an English locale.
        int dayOfWeek = fullCalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH is zero-based: January is 0 and indexes getShortMonths directly, giving
        // "Jan" in an English locale.
        int month = fullCalendar.get(Calendar.MONTH);
        // new DateFormatSymbols() uses the default locale, so names follow the device language,
        // not the calendar's locale.
        String dayOfWeekString = new DateFormatSymbols().getShortWeekdays()[dayOfWeek];

        // Add the day of the week
        textVieDayOfWeek.setText(daySelectorStyle.isAllCaps() ? dayOfWeekString.toUpperCase() : dayOfWeekString);
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_day_middle_textSize, textVieDayOfWeek);
        daySelectorStyle.applyTextColor(textVieDayOfWeek);

        // Add the day of the month
        textViewDayOfMonth.setText(String.valueOf(dayOfMonth));
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_num_middle_textSize, textViewDayOfMonth);
        daySelectorStyle.applyTextColor(textViewDayOfMonth);

        // Get the month
        String month_name = new DateFormatSymbols().getShortMonths()[month];
        // Despite its name, this holds the fully upper-cased month when the style asks for all
        // caps, and the name unchanged otherwise.
        String capitalizedMonth = daySelectorStyle.isAllCaps() ? month_name.toUpperCase() : month_name;

        // set month text
        daySelectorStyle.applyTextColor(textViewMonth);
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_month_middle_textSize, textViewMonth);
        textViewMonth.setText(capitalizedMonth);

        // set background
        daySelectorStyle.applyBackground(this);
    }
}
