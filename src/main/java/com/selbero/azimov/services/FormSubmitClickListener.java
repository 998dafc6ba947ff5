/*
 * Forwards a click on the login form's submit button to the login fragment's handler. The listener
 * captures the activity, the form view and both text fields when it is created, and passes them on
 * with the clicked view.
 */
package com.selbero.azimov.services;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.interfaces.BooleanListener;

public final class FormSubmitClickListener implements View.OnClickListener {
    private final AttendeeLoginFragment activity;
    final private FragmentActivity fragment;
    private final View view;
    private final TextInputLayout firstField;
    private final TextInputLayout secondField;
    private final BooleanListener callback;

    public FormSubmitClickListener(AttendeeLoginFragment activity, FragmentActivity fragment, View view, TextInputLayout firstField, TextInputLayout secondField, BooleanListener callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;

        this.firstField = firstField;
        this.secondField = secondField;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Two views reach the handler: this.view is the form captured at construction, and the
        // last argument is the view that was actually clicked.
        this.activity.onLoginButtonClick(this.fragment, this.view, this.firstField, this.secondField, this.callback, view);
    }
}
