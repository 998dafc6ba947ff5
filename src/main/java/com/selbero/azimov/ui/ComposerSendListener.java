/*
 * Click handler for the live-stream composer's send button. It rejects an empty message with an
 * inline error on the edit field. Otherwise it posts a LiveStreamPostEvent, stores the trimmed
 * message for the session, requests a message sync for that session and closes the composer.
 */
package com.selbero.azimov.ui;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.events.LiveStreamPostEvent;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.LiveStreamMessages;
import com.selbero.azimov.services.SessionLiveApi;

class ComposerSendListener implements View.OnClickListener {
    final LiveStreamComposerFragment f;

    ComposerSendListener(LiveStreamComposerFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(this.f.messageEdit.getText())) {
            this.f.messageEdit.setError(this.f.getString(StringRes.error_empty_message));
            return;
        }
        LiveStreamPostEvent e = new LiveStreamPostEvent();
        EventBus.post(e);
        // The insert comes before syncStreamMessages, so the new row already exists when the sync
        // for this session starts. The anonymous flag is the checkbox state at click time.
        LiveStreamMessages.insertMessage(this.f.getContext(), this.f.getSessionId(), this.f.messageEdit.getText().toString().trim(), LiveStreamMessages.MessageType.MESSAGE, null, this.f.anonymousCheckBox.isChecked());
        SessionLiveApi.getInstance().syncStreamMessages(this.f.getActivity(), this.f.getSessionId());
        this.f.closeComposer();
    }
}
