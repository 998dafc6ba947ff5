package com.selbero.azimov.util;

import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.model.ResourceUtils2;

import java.util.List;

/**
 * Gives a detail section's title and subtitle views the app's section colours.
 */
public final class ViewDecorator {
    private ViewDecorator() {
    }

    /**
     * @param view      the section's view, which holds the text views
     * @param titles    the section's title views
     * @param subtitles the section's subtitle views
     */
    public static void decorate(View view, List<TextView> titles, List<TextView> subtitles) {
        if (view == null) {
            return;
        }
        int titleColor = ResourceUtils2.getColor(view.getContext(), ColorRes.section_title_color);
        int subtitleColor = ResourceUtils2.getColor(view.getContext(), ColorRes.details_row_subtitle_textColor);
        if (titles != null) {
            for (TextView title : titles) {
                title.setTextColor(titleColor);
            }
        }
        if (subtitles != null) {
            for (TextView subtitle : subtitles) {
                subtitle.setTextColor(subtitleColor);
            }
        }
    }
}
