/*
 * Alert dialog variant whose positive button requests the permission named under
 * "args_permission", read after the base arguments, and which shows no warning icon.
 */
package com.selbero.azimov.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

public class PermissionDialogFragment extends AlertDialogFragment {

    String permission = "";

    @Override
    protected DialogInterface.OnClickListener positiveListener() {
        return new PermissionClickListener(this);
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        permission = args.getString("args_permission", "");
    }

    @Override
    protected boolean showsIcon() {
        return false;
    }

}
