package com.pritelor.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.appinfo.DebugSettings;

import com.selbero.azimov.ui.BaseFragment;

/**
 * The "/debug" screen: one switch per flag of DebugSettings, each stored as soon as it is changed.
 */
public class Debug_Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final DebugSettings settings = DebugSettings.getInstance();

        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);

        addSwitch(list, "Debug mode", settings.isDebugMode(),
                checked -> settings.setDebugMode(checked));
        addSwitch(list, "Show coming soon events", settings.isShowComingSoon(),
                checked -> settings.setShowComingSoon(checked));
        addSwitch(list, "Show hidden feedback", settings.isShowHiddenFeedback(),
                checked -> settings.setShowHiddenFeedback(checked));
        addSwitch(list, "Send analytics at once", settings.isAnalyticsInstantSync(),
                checked -> settings.setAnalyticsInstantSync(checked));
        addSwitch(list, "Disable SSL pinning", settings.isSslPinningDisabled(),
                checked -> settings.setSslPinningDisabled(checked));

        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        return scroll;
    }

    private interface Setter {
        void set(boolean checked);
    }

    private static void addSwitch(LinearLayout list, String label, boolean checked, Setter setter) {
        CheckBox box = new CheckBox(list.getContext());
        box.setText(label);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((view, isChecked) -> setter.set(isChecked));
        list.addView(box);
    }
}
