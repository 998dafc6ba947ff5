/*
 * On a click, reads the text typed in the dialog's message field and posts it, with the stored
 * token, secret, title and URL, through LinkedInUtils.postAsync. EditDialogCallback then uses this
 * object's dialog and callback fields to dismiss the dialog and forward the result.
 */
package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.BooleanListener;

final class SendMessageClickListener implements View.OnClickListener {
    final View rootView;
    final Activity activity;
    final String userToken;
    final String userSecret;
    final String shareTitle;
    final String shareUrl;
    final AlertDialog dialog;
    final BooleanListener callback;

    SendMessageClickListener(View rv, Activity ctx, String key, String secret,
                                    String title, String url, AlertDialog root, BooleanListener owner) {
        rootView = rv;
        activity = ctx;
        userToken = key;
        userSecret = secret;
        shareTitle = title;
        shareUrl = url;
        dialog = root;
        callback = owner;
    }

    @Override
    public void onClick(View view) {
        // Leading and trailing spaces are dropped, and an empty field is still posted as an empty
        // string.
        final String message = ((EditText) rootView.findViewById(R.id.edit_message)).getText().toString().trim();
        LinkedInUtils.postAsync(activity, userToken, userSecret, shareTitle, shareUrl,
                                message, new EditDialogCallback(this));
    }
}
