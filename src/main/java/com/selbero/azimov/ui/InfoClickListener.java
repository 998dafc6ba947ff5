/*
 * Click handler on the feedback tab screen that opens the configured evaluation banner URL through
 * AppUtil.UrlOpener, using the fragment's activity as context.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.util.AppUtil;

class InfoClickListener implements View.OnClickListener {
    final FeedbackTabFragment f;

    InfoClickListener(FeedbackTabFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        AppUtil.UrlOpener.create(this.f.getActivity(), AppConfig2.evaluationBannerLinkUrl()).open();
    }
}
