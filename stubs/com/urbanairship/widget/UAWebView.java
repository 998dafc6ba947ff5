// Stand-in for Urban Airship's UAWebView (push host, not rebuilt): a WebView that loads an inbox
// message's body URL and keeps the message it shows.
package com.urbanairship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.urbanairship.j.j_2;

public class UAWebView extends WebView {
    private j_2 message;

    public UAWebView(Context context) {
        super(context);
    }

    public UAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadRichPushMessage */
    public void a(j_2 message) {
        this.message = message;
        if (message != null && message.getMessageBodyUrl() != null) {
            loadUrl(message.getMessageBodyUrl());
        }
    }

    public j_2 getMessage() {
        return message;
    }
}
