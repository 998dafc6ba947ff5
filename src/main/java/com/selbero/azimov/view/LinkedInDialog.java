package com.selbero.azimov.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The LinkedIn sign-in page in a dialog. When the page sends the browser to the callback URL,
 * the dialog closes and tells the listener the request token and verifier of the redirect, or the
 * error it names; closing the dialog otherwise counts as a cancel.
 */
public class LinkedInDialog extends Dialog {
    /**
     * Told how the sign-in ended.
     */
    public interface Listener {
        void onCodeReceived(String code, String token);

        void onError(String error);

        void onCancel();
    }

    private final String authUrl;
    private final String callbackUrl;
    private final Listener listener;
    private boolean finished;

    public LinkedInDialog(Activity activity, String authUrl, String callbackUrl, Listener listener) {
        super(activity);
        this.authUrl = authUrl;
        this.callbackUrl = callbackUrl;
        this.listener = listener;
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CallbackClient());
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(new CancelListener());
        webView.loadUrl(authUrl);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    /**
     * Ends the sign-in with the redirect to the callback URL.
     *
     * @return whether the url was the callback
     */
    boolean handleRedirect(String url) {
        if (url == null || !url.startsWith(callbackUrl)) {
            return false;
        }
        finished = true;
        Uri uri = Uri.parse(url);
        String error = uri.getQueryParameter("error");
        if (error == null) {
            error = uri.getQueryParameter("oauth_problem");
        }
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onCodeReceived(uri.getQueryParameter("oauth_token"),
                    uri.getQueryParameter("oauth_verifier"));
        }
        dismiss();
        return true;
    }

    class CallbackClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleRedirect(url) || super.shouldOverrideUrlLoading(view, url);
        }
    }

    class CancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (!finished) {
                finished = true;
                listener.onCancel();
            }
        }
    }
}
