/*
 * A progress dialog held by a QuestionViewHolder whose onSearchRequested returns false, so
 * pressing search starts no search while it shows.
 */
package com.selbero.azimov.adapters;

import android.app.ProgressDialog;
import android.content.Context;

class SearchBlockingDialog extends ProgressDialog {
    final QuestionViewHolder owner;

    SearchBlockingDialog(QuestionViewHolder questionViewHolder, Context context) {
        super(context);
        this.owner = questionViewHolder;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
