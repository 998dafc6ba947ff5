package com.selbero.azimov.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * View that represents the day of the month in number text and the day of the week in text
 */
public class CalendarShortDayView extends LinearLayout {

    /**
     * Local resource holder
     */
    private Context context;

    /**
     * Constructor
     */
    public CalendarShortDayView(Calendar fullCalendar, DaySelectorStyle daySelectorStyle) {
        // Centered vertical stack inflated from selector_short_view, holding the day number and
        // the short weekday.
        super(Controller.getContext());

        // Set the context
        context = Controller.getContext();

        // Our layout parameters
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Layout Inflater
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // inflate the view
        View rootView = layoutInflater.inflate(LayoutIds.selector_short_view, this);

        // text views
        TextView textViewDayOfWeek = (TextView) rootView.findViewById(IdResources.txt_day_of_week);
        TextView textViewDayOfMonth = (TextView) rootView.findViewById(IdResources.txt_day_of_month);

        // set fonts
        int weekTextFont = ResourceUtils.getInteger(AppIntegerIds.calendar_short_day_week_text_style);
        // Weekday and day number each take their own text style, read from an integer resource.
        FontManager.getInstance(context).applyStyle(textViewDayOfWeek, weekTextFont, true);

        int dayTextFont = ResourceUtils.getInteger(AppIntegerIds.calendar_short_day_month_text_style);
        FontManager.getInstance(context).applyStyle(textViewDayOfMonth, dayTextFont, true);

        // day of month
        textViewDayOfMonth.setText(String.valueOf(fullCalendar.get(Calendar.DAY_OF_MONTH)));
        daySelectorStyle.applyTextColor(textViewDayOfMonth);

        // set the font size
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_num_textSize, textViewDayOfMonth);

        // 1 (Sunday) to 7 (Saturday) indexes both weekday arrays directly. For example, Monday
        // gives 2.
        int dayOfWeek = fullCalendar.get(Calendar.DAY_OF_WEEK);

        String dayOfWeekText = new DateFormatSymbols().getShortWeekdays()[dayOfWeek];
        // Uppercasing uses the default locale.
        String capitalizedDayOfWeek = daySelectorStyle.isAllCaps() ? dayOfWeekText.toUpperCase() : dayOfWeekText;

        // set the font color and size
        daySelectorStyle.applyTextSize(DimenRes.sliding_tab_day_selector_day_textSize, textViewDayOfWeek);
        // The visible text is a short, possibly uppercased name, so the full weekday name is set
        // below as the content description.
        daySelectorStyle.applyTextColor(textViewDayOfWeek);

        // add the day of the week
        textViewDayOfWeek.setText(capitalizedDayOfWeek);

        // set the day of the week description
        textViewDayOfWeek.setContentDescription(new DateFormatSymbols().getWeekdays()[dayOfWeek]);

        // Set the Layout Background Resource
        daySelectorStyle.applyBackground(this);

    }
}
