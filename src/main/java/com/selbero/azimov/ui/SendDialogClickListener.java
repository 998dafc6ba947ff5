/*
 * Dialog button handler that starts the social helper's login check for the share runnable's
 * activity, reporting through ShareResultCallback. It dismisses the dialog once that call returns.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

import app.appinfo.Product;

class SendDialogClickListener implements DialogInterface.OnClickListener {
    final SharePromptRunnable host;

    SendDialogClickListener(SharePromptRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Product.getInstance().createSocialHelper().checkLoginState(host.activity, new ShareResultCallback(this));
        dialogInterface.dismiss();
    }
}
