/*
 * Non-clickable section header: initViews inflates a merge layout into this vertical layout,
 * colours the title and hides the subtitle until setSubtitle is given non-empty text.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;

// A section header for the settings page with a configurable title
public class SettingsSectionView extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;

    public SettingsSectionView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Set before inflating so the merged title and subtitle stack vertically.
        setOrientation(VERTICAL);
        // With attachToRoot true, inflate returns this view, so the padding applies to the header
        // itself.
        View merge = LayoutInflater.from(getContext()).inflate(LayoutIds.settings_section_merge, this, true);

        int padding = AppUtil.dpToPx(8);
        merge.setPadding(padding, padding, padding, padding);

        titleView = (TextView) merge.findViewById(IdResources.tv_title);
        titleView.setTextColor(ResourceUtils2.getColor(Controller.getContext(),
                ColorRes.section_title_color));
        subtitleView = (TextView) merge.findViewById(IdResources.tv_subtitle);
        // Hidden from the start so an unset subtitle takes no space.
        subtitleView.setVisibility(View.GONE);

        // Not clickable, so taps on the header produce no click.
        setClickable(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        subtitleView.setEnabled(enabled);
    }

    // Only show the subtitle if it is not empty
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
