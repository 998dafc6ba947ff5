/*
 * Completes the send-message dialog by dismissing the owning listener's dialog and then passing
 * the post result, null included, to that listener's callback.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class EditDialogCallback implements BooleanListener {
    final SendMessageClickListener parent;

    EditDialogCallback(SendMessageClickListener owner) {
        parent = owner;
    }

    @Override
    public void onResult(Boolean success) {
        parent.dialog.dismiss();
        parent.callback.onResult(success);
    }
}
