package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView; going back in its history is allowed only while allowGoBack is set.
 */
public class AzimovWebView extends WebView {
    public boolean allowGoBack = true;

    public AzimovWebView(Context context) {
        super(context);
    }

    public AzimovWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AzimovWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canGoBack() {
        return allowGoBack && super.canGoBack();
    }
}
