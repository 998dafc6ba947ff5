/*
 * Builds a horizontal row of four value-over-label units, with a hidden message view at the end,
 * and counts down to a target time once a second. start() resets which views show. It shows the
 * message at once if the target has passed, and otherwise hands the remaining time to a
 * CountdownBannerTimer. onCountdownFinished() swaps the units for the message. stop() cancels the
 * timer, and it also runs on detach, so the view holds at most one live timer.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner counting down to a moment: days, hours, minutes and seconds, each a value over its
 * label. When the count reaches zero the units give way to the finished message.
 */
public class CountdownBannerView extends LinearLayout {
    /**
     * These fields are package-private, so CountdownBannerTimer, in the same package, can reach
     * them.
     */
    TextView daysView;
    TextView daysLabel;
    TextView hoursView;
    TextView hoursLabel;
    TextView minutesView;
    TextView minutesLabel;
    TextView secondsView;
    TextView secondsLabel;
    private final TextView messageView;
    /**
     * Kept from start() until the count ends, because the message text is only set in
     * onCountdownFinished.
     */
    private CharSequence finishedMessage;
    /**
     * Null while no countdown runs; start sets it, and stop and onCountdownFinished clear it.
     */
    private CountDownTimer timer;

    public CountdownBannerView(Context context) {
        this(context, null);
    }

    public CountdownBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        daysView = new TextView(context);
        daysLabel = new TextView(context);
        addUnit(daysView, daysLabel);
        hoursView = new TextView(context);
        hoursLabel = new TextView(context);
        addUnit(hoursView, hoursLabel);
        minutesView = new TextView(context);
        minutesLabel = new TextView(context);
        addUnit(minutesView, minutesLabel);
        secondsView = new TextView(context);
        secondsLabel = new TextView(context);
        addUnit(secondsView, secondsLabel);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addUnit(TextView value, TextView label) {
        LinearLayout unit = new LinearLayout(getContext());
        unit.setOrientation(VERTICAL);
        unit.setGravity(Gravity.CENTER_HORIZONTAL);
        value.setGravity(Gravity.CENTER);
        label.setGravity(Gravity.CENTER);
        unit.addView(value);
        unit.addView(label);
        // Four density-independent pixels on each side, e.g. 4 × 2.0 = 8 px. Math.round keeps
        // fractional densities from truncating, e.g. 4 × 1.5 = 6 px.
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        unit.setPadding(pad, 0, pad, 0);
        addView(unit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Counts down to the moment, in milliseconds since the epoch, ticking every second; the
     * message shows once it has passed.
     */
    public void start(long targetMillis, CharSequence finishedMessage) {
        // Cancels any earlier countdown first, so two timers never drive the same views.
        stop();
        this.finishedMessage = finishedMessage;
        for (int i = 0; i < getChildCount(); i++) {
            // Undoes an earlier finish by showing the units and hiding the message, so a banner
            // that has ended can be started again.
            getChildAt(i).setVisibility(getChildAt(i) == messageView ? GONE : VISIBLE);
        }
        long remaining = targetMillis - System.currentTimeMillis();
        // A target at or before now skips the timer and goes straight to the message, e.g. a
        // remaining time of -500 ms.
        if (remaining <= 0) {
            onCountdownFinished();
            return;
        }
        // The timer runs over the remaining span with a 1000 ms tick and is given this view.
        timer = new CountdownBannerTimer(this, remaining, 1000L);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * @return the value with a leading zero below ten, e.g. "07"
     */
    String padding(int value) {
        // Values of ten and up pass through unchanged, e.g. 12 or 120.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    void onCountdownFinished() {
        // Clears the reference so a later stop() has nothing to cancel; start() also calls this
        // while timer is already null.
        timer = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == messageView ? VISIBLE : GONE);
        }
        messageView.setText(finishedMessage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the countdown when the view leaves the window, so the timer does not run on for
        // a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
