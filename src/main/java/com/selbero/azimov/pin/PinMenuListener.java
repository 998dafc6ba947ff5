/*
 * Handles a tap in the top-level pin menu by comparing the chosen label with the share and edit
 * strings. This works whether or not the share entry was included.
 */
package com.selbero.azimov.pin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.NetworkUtils;

final class PinMenuListener implements DialogInterface.OnClickListener {
    final String[] labels;
    final Context context;
    final Activity activity;
    final Marker pin;
    final long pinId;
    final GoogleMap callback;

    PinMenuListener(String[] labels, Context context, Activity activity, Marker pin, long pinId, GoogleMap callback) {
        this.labels = labels;
        this.context = context;
        this.activity = activity;
        this.pin = pin;
        this.pinId = pinId;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Sharing proceeds only when NetworkUtils.isInternetConnectionRequired() returns true;
        // otherwise the tap does nothing.
        if (labels[position].equals(context.getString(StringRes.share_pin))) {
            if (NetworkUtils.isInternetConnectionRequired()) {
                PinDialogs.sharePin(activity, pin);
            }
        } else if (labels[position].equals(context.getString(StringRes.edit_pin))) {
            // Edit opens the second-level options dialog for the same pin, passing the map along
            // so a restyled marker can be added.
            PinDialogs.showPinOptions(activity, pin, pinId, callback);
        }
    }
}
