package com.selbero.azimov.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selbero.azimov.IdResources;

class ProgressWebChromeClient extends WebChromeClient {

    final TwitterSessionFragment fragment;


    ProgressWebChromeClient(TwitterSessionFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Hide the loading indicator once the page has fully loaded
     * 
     * @param view
     * @param newProgress
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Only the final value 100 hides the indicator; earlier progress values are ignored.
        // Returns early when fragment.getView() is null, since findViewById would be called on null.
        if (newProgress == 100) {
            if (this.fragment.getView() == null) {
                return;
            }

            this.fragment.getView().findViewById(IdResources.pb_loading).setVisibility(View.GONE);
            return;
        }
    }
}
