/*
 * Opens the current event's registration URL when clicked; a null or empty URL makes the click do
 * nothing, so it never reaches AppUtil.openUrlChecked.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.util.AppUtil;

class LinkClickListener implements View.OnClickListener {
    final MultiEventDetailFragment fragment;

    LinkClickListener(MultiEventDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String value = fragment.event.getRegistrationUrl();
        if (!TextUtils.isEmpty(value))
            AppUtil.openUrlChecked(fragment.getActivity(), value, false);
    }
}
