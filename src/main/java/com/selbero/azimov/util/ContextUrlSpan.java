package com.selbero.azimov.util;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

/**
 * URLSpan which opens its link from the given context and can ask the user
 * for confirmation before opening.
 */
public class ContextUrlSpan extends URLSpan {
    private boolean confirm;
    private Context context;

    public ContextUrlSpan(final String url, final boolean confirm, final Context context) {
        super(url);
        this.confirm = confirm;
        this.context = context;
    }

    @Override
    public void onClick(final View widget) {
        final AppUtil.UrlOpener listener;
        // Contexts of type androidx.fragment.app.FragmentActivity use createForFragment. Any other context, including null,
        // uses create.
        if (context instanceof androidx.fragment.app.FragmentActivity)
            listener = AppUtil.UrlOpener.createForFragment((androidx.fragment.app.FragmentActivity) context, getURL());
        else
            listener = AppUtil.UrlOpener.create(context, getURL());

        // With confirm set, asDialog is called before open on the fresh opener built for this
        // click.
        if (confirm) {
            listener.asDialog();
        }
        listener.open();
    }
}
