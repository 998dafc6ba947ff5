package com.selbero.azimov.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.ColorRes;

/**
 * The look of the day tabs of the schedule: text case, text colours and sizes, and the
 * background, from the sliding tab resources.
 */
public class DaySelectorStyle {

    /**
     * @return whether day texts are upper case (the event tabs' upper-case setting is 1)
     */
    public boolean isAllCaps() {
        try {
            Resources res = com.selbero.azimov.Controller.getContext().getResources();
            return res.getInteger(AppIntegerIds.sliding_tab_event_textUppercase) == 1;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the text the tab colours: checked when selected, pressed while pressed.
     */
    public void applyTextColor(TextView view) {
        Context context = view.getContext();
        int[][] states = {
                {android.R.attr.state_selected},
                {android.R.attr.state_pressed},
                {}
        };
        int[] colors = {
                ContextCompat.getColor(context, ColorRes.sliding_tab_group_font_color_checked),
                ContextCompat.getColor(context, ColorRes.sliding_tab_group_font_color_pressed),
                ContextCompat.getColor(context, ColorRes.sliding_tab_group_font_color_normal)
        };
        view.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Sets the text size to the dimension resource.
     */
    public void applyTextSize(int dimenRes, TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenRes));
    }

    /**
     * Gives the view the tab background, darker while pressed.
     */
    public void applyBackground(View view) {
        Context context = view.getContext();
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ContextCompat.getColor(context, ColorRes.sliding_tab_group_bg_color_pressed)));
        background.addState(new int[]{},
                new ColorDrawable(ContextCompat.getColor(context, ColorRes.sliding_tab_group_bg_color_normal)));
        view.setBackground(background);
    }
}
