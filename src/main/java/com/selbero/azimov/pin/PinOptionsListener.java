/*
 * Handles a tap in the pin options dialog, whose list holds the base options followed, when shown,
 * by icon labels. Positions inside the base range are matched by text to remove or rename the pin.
 * Later positions are shifted down by the base length and used as an index into the icon resource
 * array.
 */
package com.selbero.azimov.pin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.StringRes;

final class PinOptionsListener implements DialogInterface.OnClickListener {
    final String[] baseOptions;
    final String[] options;
    final Context context;
    final Marker pin;
    final long pinId;
    final Activity activity;
    final GoogleMap callback;

    PinOptionsListener(String[] baseOptions, String[] options, Context context, Marker pin, long pinId, Activity activity, GoogleMap callback) {
        this.baseOptions = baseOptions;
        this.options = options;
        this.context = context;
        this.pin = pin;
        this.pinId = pinId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int menuItem) {
        if (menuItem < baseOptions.length) {
            String option = options[menuItem];
            if (option.equals(context.getString(StringRes.option_remove_pin))) {
                PinDialogs.deletePin(context, pin, pinId);
            } else if (option.equals(context.getString(StringRes.option_rename_pin))) {
                PinDialogs.showRenameDialog(activity, pin, pinId);
            }
        } else {
            // Example: with two base options, position 4 selects resource index 2.
            int menuItemMarker = menuItem - baseOptions.length;
            // Resources are re-read at click time and bounds-checked, because the labels and
            // resources come from separate settings that can differ in length. An out-of-range
            // index is ignored.
            String[] markerResources = PinDialogs.markerResources(context);
            if (menuItemMarker >= 0 && menuItemMarker < markerResources.length) {
                String resource = markerResources[menuItemMarker];

                PinDialogs.addPin(context, pinId, resource, callback, pin);
            }
        }
    }
}
