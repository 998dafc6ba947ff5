package com.selbero.azimov.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.util.AppUtil;

/**
 * Respond to item select event to show the input keyboard
 */
class SubmitPositionListener implements SessionLiveStreamFragment.ItemSelectedListener {
    final SessionLiveStreamFragment host;

    SubmitPositionListener(SessionLiveStreamFragment host) {
        this.host = host;
    }


    @Override
    public void onItemSelected(int pos) {
        // get root view
        final View inputRoot = host.getView();

        // When getView() returns null, nothing happens, not even the selection.
        if (inputRoot == null)
            return;

        // focus
        final EditText submit = (EditText) inputRoot.findViewById(IdResources.txt_submit);
        // Focus goes to the submit field before the keyboard is shown, and only after both is the
        // item selected.
        submit.requestFocus();

        // show keyboard
        AppUtil.showKeyboard((Context) host.getActivity(), (View) submit);

        // single-select message
        host.selectMessage( pos );

    }
}
