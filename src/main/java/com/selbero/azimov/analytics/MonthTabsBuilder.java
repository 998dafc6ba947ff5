/*
 * Turns a cursor of day strings in column 0 into day timestamps and month tabs, then hands both to
 * TabsUpdater on the main thread.
 */
package com.selbero.azimov.analytics;

import android.database.Cursor;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MonthTabsBuilder implements Runnable {
    final DayTabsPresenter owner;
    final Cursor cursor;

    MonthTabsBuilder(DayTabsPresenter dayTabsPresenter, Cursor cursor) {

        this.owner = dayTabsPresenter;
        this.cursor = cursor;

    }

    @Override
    public void run() {

        // Day strings are read as yyyy-MM-dd in the app time zone, so each timestamp is that day's
        // midnight there.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        serverFormat.setTimeZone(DateUtils2.getTimeZone());

        List<Long> dates = new ArrayList<>();
        List<DayTabsPresenter.DayTab> months = new ArrayList<>();
        int lastMonth = -1;
        int dayIndex = 0;

        while (cursor.moveToNext()) {

            String dateStr = cursor.getString(0);

            try {

                Date date = serverFormat.parse(dateStr);

                Calendar calendar = Calendar.getInstance(DateUtils2.getTimeZone());
                calendar.setTimeInMillis(date.getTime());
                int month = calendar.get(Calendar.MONTH);

                // A tab starts whenever a row's month differs from the previous row's. For
                // example, three days in one month followed by two in the next give tabs starting
                // at indexes 0 and 3. Only the month field is compared, not the year.
                if (lastMonth != month) {

                    months.add(owner.new DayTab(month, dayIndex));
                    lastMonth = month;

                }

                dates.add(calendar.getTimeInMillis());
                // Unparseable rows are skipped before this point, so tab start indexes stay
                // aligned with dates.
                dayIndex++;

            } catch (ParseException e) {

                e.printStackTrace();

            }

        }

        AppUtil.runOnMainThread(new TabsUpdater(this, months, dates));

    }

}
