package com.selbero.azimov.services;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import app.roles.sync.FacebookCallback;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * {@link android.content.DialogInterface.OnClickListener} implementation which starts a new
 * message sending task.
 */
final class MessageSendListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final FacebookCallback message;
    final TextView bodyView;
    final TextView subjectView;
    final BooleanListener callback;

    MessageSendListener(Activity activity, FacebookCallback message, TextView body, TextView subject, BooleanListener callback) {
        this.activity = activity;
        this.message = message;
        this.bodyView = body;
        this.subjectView = subject;
        this.callback = callback;
    }

    /**
     * The sender thread is built up front but started only once authorization is confirmed. When
     * not authorized, InviteResultListener receives the thread so it can start it after the
     * profile fetch.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // send it, thread'ly of course
        Thread messageSender = new Thread(new InviteFriendTask(this, dialog));

        // check authentication and send message
        if(!LinkedInUtils.isAuthorized()) {
            // resume task once authenticated
            LinkedInUtils.fetchProfile(new InviteResultListener(this, messageSender));
        } else {
            // start message sending thread
            messageSender.start();
        }
    }
}
