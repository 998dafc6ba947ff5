/*
 * Click handler that submits the text of one input field through its owning live stream fragment.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.EditText;

/**
 * text input click listener
 */
class TextInputClickListener implements View.OnClickListener {
    final SessionLiveStreamFragment owner;
    /**
     * The field is captured when the listener is built and passed unchanged to submitText on each
     * click.
     */
    final EditText input;

    TextInputClickListener(SessionLiveStreamFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    public void onClick(View v) {
        owner.submitText(input);
    }
}
