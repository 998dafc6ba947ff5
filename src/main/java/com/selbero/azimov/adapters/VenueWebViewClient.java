/*
 * A WebView client tied to a QuestionViewHolder that loads every requested URL in the same WebView
 * and returns true, so no other handler takes the navigation.
 */
package com.selbero.azimov.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VenueWebViewClient extends WebViewClient {
    final QuestionViewHolder owner;

    VenueWebViewClient(QuestionViewHolder questionViewHolder) {
        this.owner = questionViewHolder;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
