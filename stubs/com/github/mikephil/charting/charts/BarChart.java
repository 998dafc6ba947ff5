// Stand-in for MPAndroidChart's BarChart (the library is not served): a plain view that holds the description, legend, axes and data it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {

    private String description;
    private final c.g.a.a.c.b_2 legend = new c.g.a.a.c.b_2();
    private final c.g.a.a.c.g_2 axisLeft = new c.g.a.a.c.g_2();
    private final c.g.a.a.c.g_2 axisRight = new c.g.a.a.c.g_2();
    private c.g.a.a.d.a_2 data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public c.g.a.a.c.b_2 getLegend() {
        return legend;
    }

    public c.g.a.a.c.g_2 getAxisLeft() {
        return axisLeft;
    }

    public c.g.a.a.c.g_2 getAxisRight() {
        return axisRight;
    }

    public void setData(c.g.a.a.d.a_2 data) {
        this.data = data;
        invalidate();
    }

    public c.g.a.a.d.a_2 getData() {
        return data;
    }

    /** animateY(durationMillis): the stand-in draws nothing, so the chart only redraws. */
    public void a(int durationMillis) {
        invalidate();
    }
}
