package com.selbero.azimov.dialogs;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.text.TextUtils;

class PermissionClickListener implements DialogInterface.OnClickListener {

    final PermissionDialogFragment dialog;

    PermissionClickListener(PermissionDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Activity.requestPermissions exists only from API 23 onward.
     */
    @TargetApi(23)
    @Override
    public void onClick(DialogInterface di, int i) {
        // request the permission through the parent fragment, or the activity when there is none
        if (!TextUtils.isEmpty(dialog.permission)) {
            b.k.a.h_2 parent = dialog.qa();
            if (parent != null) {
                // Both paths pass the same request code from ra(), so results are matched the same
                // way either way.
                parent.a(new String[]{dialog.permission}, dialog.ra());
            } else {
                dialog.b().requestPermissions(new String[]{dialog.permission}, dialog.ra());
            }
        }
    }

}
