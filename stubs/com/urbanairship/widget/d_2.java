// Stand-in for Urban Airship's UAWebViewClient under its shrunk name (push host, not rebuilt): a
// plain WebViewClient for the message web view.
package com.urbanairship.widget;

import android.webkit.WebViewClient;

public class d_2 extends WebViewClient {
}
