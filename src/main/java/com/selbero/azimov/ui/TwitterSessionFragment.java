/*
 * Shows a Twitter mobile search for the current session's keywords in a WebView, and hides the
 * WebView when there are none. The session id comes from the fragment arguments and is parsed into
 * a session model; both are read lazily and cached on first use. onViewCreated sets up the WebView
 * before loading the search, because loadTwitterSearch uses it. isEnabled2 lets back navigation
 * step back through the WebView's history.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.Enableable;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TwitterSessionFragment extends Fragment implements Enableable {

    // model
    private DataObject twitterModel;
    private String sessionId;

    // views
    private WebView webView;

    /**
     * @return the twitterModel
     */
    private DataObject getTwitterModel() {
        if (twitterModel == null) {
            // Parsed once from the session id and then cached; a null result is parsed again on
            // the next call.
            twitterModel = SessionLiveApi
                    .parseSessionKey(getSessionId());
        }
        return twitterModel;
    }

    /**
     * @return the twitterSessionId
     */
    private String getSessionId() {
        // Read from the "details_session_id" argument on first use, so the fragment needs
        // arguments by then.
        if (sessionId == null)
            sessionId =
                    getArguments().getString(
                            "details_session_id");
        return sessionId;
    }

    private WebChromeClient createChromeClient() {
        return new ProgressWebChromeClient(this);
    }

    private void setupWebView() {
        webView =
                (WebView) getView().findViewById(IdResources.web_view);
        webView.setWebChromeClient(createChromeClient());
        // A plain WebViewClient makes links open inside this WebView instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void loadTwitterSearch() {
        // find twitter key
        try {
            String keywordsCSV = null;
            final DataObject model = getTwitterModel();
            // Only an EventItem2 model carries keywords; any other model, or null, leaves the CSV
            // null and hides the view.
            if (model instanceof EventItem2) {
                keywordsCSV =
                        ((EventItem2) model).getTwitterKeywords();
            }
            // build and load URL
            if (!TextUtils.isEmpty(keywordsCSV)) {
                final StringBuilder builder = new StringBuilder();
                // The keyword CSV is form-encoded as a single query value: for example, "a b,c"
                // becomes "a+b%2Cc".
                builder.append(
                        "https://mobile.twitter.com/search?src=hash&q=")
                        .append(
                                URLEncoder
                                        .encode(keywordsCSV, "UTF-8"));
                webView.loadUrl(builder.toString());
            } else {
                webView.setVisibility(View.GONE);
            }
        } catch (final UnsupportedEncodingException e) {
            // Logged only; the view stays visible with nothing loaded.
            Logger.error(this, "loadUrl", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout params from the XML are not
        // applied against a container.
        return inflater
                .inflate(LayoutIds.fragment_session_live_twitter,
                        null);
    }

    @Override
    public boolean isEnabled2() {
        // Returns true only when the WebView had history and stepped back; otherwise false, so the
        // caller handles back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWebView();
        loadTwitterSearch();
    }
}
