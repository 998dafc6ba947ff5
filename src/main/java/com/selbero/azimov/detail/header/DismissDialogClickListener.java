/*
 * Dismisses the full-screen image dialog built by ImageZoomClickListener when its image view is
 * tapped.
 */
package com.selbero.azimov.detail.header;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ImageZoomClickListener owner;
    final Dialog dialog;

    DismissDialogClickListener (ImageZoomClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
