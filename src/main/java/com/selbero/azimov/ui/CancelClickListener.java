/*
 * Cancel button of the live stream composer: a message that is empty after trimming closes the
 * composer at once, while any other text first asks for confirmation.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.StringRes;

class CancelClickListener implements View.OnClickListener {
    final LiveStreamComposerFragment owner;

    CancelClickListener(LiveStreamComposerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The no button has no listener, so it only dismisses the dialog and leaves the composer
        // open.
        if (!TextUtils.isEmpty(owner.messageEdit.getText().toString().trim()))
            new AlertDialog.Builder(owner.getActivity())
                    .setTitle(StringRes.cancel)
                    .setMessage(StringRes.session_live_stream_composer_cancel_confirm)
                    .setPositiveButton(StringRes.yes, new ConfirmCancelListener(this))
                    .setNegativeButton(StringRes.no, null).create().show();
        else
            owner.closeComposer();
    }
}
