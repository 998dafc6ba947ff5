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
            androidx.fragment.app.Fragment parent = dialog.getTargetFragment();
            if (parent != null) {
                // Both paths pass the same request code from getTargetRequestCode(), so results are matched the same
                // way either way.
                parent.requestPermissions(new String[]{dialog.permission}, dialog.getTargetRequestCode());
            } else {
                dialog.getActivity().requestPermissions(new String[]{dialog.permission}, dialog.getTargetRequestCode());
            }
        }
    }

}
