/*
 * Closes the dialog whose button was clicked and does nothing else.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final PrivateMessageFragment.DeleteMessageDialog owner;

    DismissClickListener3(PrivateMessageFragment.DeleteMessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
