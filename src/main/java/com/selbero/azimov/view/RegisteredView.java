/*
 * Radio button that registers itself with the RegistrationManager for its context as soon as it is
 * constructed.
 */
package com.selbero.azimov.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.selbero.azimov.util.RegistrationManager;

public class RegisteredView extends AppCompatRadioButton {

    public RegisteredView(Context context) {
        super(context);

        // Register the view
        RegistrationManager.getInstance(context).register(this);
    }

}
