/*
 * Handles a pick from the hashtag suggestion list of a PsnPostFragment. It reads the chosen token
 * from column 0 of the cursor row and writes it into the host's message text, replacing everything
 * from the host's pendingIndex onward. It then moves the caret to the end and hides the suggestion
 * list.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
    AutoCompleteItemClickListener(PsnPostFragment host) {
        this.host = host;
    }

    final PsnPostFragment host;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // add tag to string
        Cursor data = (Cursor) parent.getItemAtPosition(position);
        String token = data.getString(0);

        // Text after pendingIndex is dropped, not kept: "Go #sum" with pendingIndex 4 and token
        // "summer" becomes "Go #summer". pendingIndex must not exceed the current text length, or
        // substring throws.
        String text = host.messageText.getText().toString().substring(0, host.pendingIndex) + token;
        host.messageText.setText(text);
        // The caret goes after the inserted token so typing continues from there.
        host.messageText.setSelection(text.length());
        host.hashTagList.setVisibility(View.GONE);
    }
}
