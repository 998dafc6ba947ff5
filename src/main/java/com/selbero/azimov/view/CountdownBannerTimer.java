/*
 * A CountDownTimer that redraws the host banner's days, hours, minutes and seconds on every tick
 * and tells the host when time runs out. Each unit is worked out from the remaining milliseconds
 * by DateUtils2. It is shown only if the host has a view for that unit.
 */
package com.selbero.azimov.view;

import android.os.CountDownTimer;

import com.selbero.azimov.StringResources;
import com.selbero.azimov.util.DateUtils2;

/**
 * Countdown timer to pass to the view
 */
class CountdownBannerTimer extends CountDownTimer {

    final CountdownBannerView host;

    /**
     * Constructor
     */
    CountdownBannerTimer(CountdownBannerView host, long millisInFuture, long countDownInterval) {
        // CountDownTimer calls onTick about every countDownInterval ms until millisInFuture ms
        // have passed, then calls onFinish once.
        super(millisInFuture, countDownInterval);
        this.host = host;
    }

    @Override
    public void onFinish() {
        this.host.onCountdownFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // we are going to push millisUntilFinished from datetime to text
        if (host.daysView != null) {
            // A null daysView means the banner does not show days. Only the value view is checked,
            // so the matching label is expected to exist whenever the value view does.
            int days = (int) DateUtils2.getDays(millisUntilFinished);
            host.daysView.setText(String.valueOf(days));
            // getQuantityString picks the plural form from the count, for example the singular for
            // 1 and the plural for 0 or 2.
            host.daysLabel.setText(this.host.getResources().getQuantityString(StringResources.days_capital, days));
        }

        // set up our hours value
        if (host.hoursView != null) {
            int hours = (int) DateUtils2.getHours(millisUntilFinished);
            // Hours and minutes get a trailing " :" separator; seconds, the last unit, gets none.
            host.hoursView.setText(String.format("%s :", host.padding(hours)));
            host.hoursLabel.setText(this.host.getResources().getQuantityString(StringResources.short_hours, hours));
        }

        // set up our minutes value
        if (host.minutesView != null) {
            int minutes = (int) DateUtils2.getMinutes(millisUntilFinished);
            host.minutesView.setText(String.format("%s :", host.padding(minutes)));
            host.minutesLabel.setText(this.host.getResources().getQuantityString(StringResources.short_minutes, minutes));
        }

        // lastly, our seconds value
        if (host.secondsView != null) {
            int seconds = (int) DateUtils2.getSeconds(millisUntilFinished);
            host.secondsView.setText(String.format("%s", host.padding(seconds)));
            host.secondsLabel.setText(this.host.getResources().getQuantityString(StringResources.short_seconds, seconds));
        }

    }

}
