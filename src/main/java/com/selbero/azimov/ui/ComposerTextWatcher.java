/*
 * Watches the composer's message field and, after every edit, enables the fragment's send button
 * only when the trimmed text is not empty.
 */
package com.selbero.azimov.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the composer's post button only while the message holds more than white space.
 */
class ComposerTextWatcher implements TextWatcher {
    final LiveStreamComposerFragment owner;

    ComposerTextWatcher(LiveStreamComposerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.sendButton != null) {
            // Trimming makes a message of only spaces count as empty; while the fragment has no
            // button, the edit changes nothing.
            owner.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
