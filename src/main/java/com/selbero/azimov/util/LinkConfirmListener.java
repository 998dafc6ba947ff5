/*
 * Opens the UrlOpener's URL with its context when any button of the confirmation dialog is
 * clicked, whatever the value of which.
 */
package com.selbero.azimov.util;

import android.content.DialogInterface;

class LinkConfirmListener implements DialogInterface.OnClickListener {
    final AppUtil.UrlOpener link;

    LinkConfirmListener(final AppUtil.UrlOpener owner) {
        link = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppUtil.openUrl(link.context, link.url);
    }
}
