package com.selbero.azimov.ui;

import android.content.Context;
import android.view.View;

import com.selbero.azimov.util.AppUtil;

class OpenLinkClickListener implements View.OnClickListener {
    final MultiEventDetailFragment fragment;
    final String url;

    OpenLinkClickListener(MultiEventDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The URL is fixed when the listener is built and is opened without an emptiness check.
        AppUtil.openUrl((Context) fragment.getActivity(), url);
    }
}
