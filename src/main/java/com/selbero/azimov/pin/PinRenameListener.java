/*
 * Applies the name typed in the rename dialog when OK is pressed. A non-empty name is saved and
 * set on the marker through PinDialogs.renamePin; an empty one only shows a toast and changes
 * nothing.
 */
package com.selbero.azimov.pin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.android.gms.maps.model.Marker;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;

final class PinRenameListener implements DialogInterface.OnClickListener {
    final EditText nameField;
    final Context context;
    final Marker pin;
    final long pinId;

    PinRenameListener(EditText nameField, Context context, Marker pin, long pinId) {
        this.nameField = nameField;
        this.context = context;
        this.pin = pin;
        this.pinId = pinId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String label = nameField.getText().toString();
        // Only zero-length text is rejected, so a name made only of spaces is accepted.
        if (!TextUtils.isEmpty(label)) {
            PinDialogs.renamePin(context, pin, pinId, label);
        } else {
            FeedbackFactory.createToast().setMessageRes(StringRes.share_pin_name_empty).show();
        }
    }
}
