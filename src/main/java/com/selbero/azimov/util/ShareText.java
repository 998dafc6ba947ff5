package com.selbero.azimov.util;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;

import com.selbero.azimov.model.AppConfig;

/**
 * Fills the placeholders of a configured share text: "{:INFO_event_name:}" with the app name
 * and "{:INFO_pid:}" with the app pid. Text without them is returned as is.
 */
public final class ShareText {

    private ShareText() {
    }

    public static String format(final String text) {
        if (text == null) {
            return null;
        }
        String out = text;
        if (out.contains("{:INFO_event_name:}")) {
            out = out.replace("{:INFO_event_name:}", Controller.getContext().getString(StringRes.app_name));
        }
        if (out.contains("{:INFO_pid:}")) {
            out = out.replace("{:INFO_pid:}", AppConfig.getPid());
        }
        return out;
    }
}
