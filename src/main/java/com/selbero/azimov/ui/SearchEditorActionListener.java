/*
 * Submits through the fragment when the keyboard's send action fires, returning true to consume
 * the event. Any other action returns false, so default handling still applies.
 */
package com.selbero.azimov.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SessionLiveStreamFragment owner;
    final EditText input;

    SearchEditorActionListener(SessionLiveStreamFragment owner, EditText input) {

        this.owner = owner;
        this.input = input;
    }


    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        if (action == EditorInfo.IME_ACTION_SEND) {

            // Passes the EditText given at construction, not the textView argument.
            owner.submitText(input);

            return true;
        }
        return false;
    }
}
