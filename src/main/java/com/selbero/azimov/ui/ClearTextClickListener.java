package com.selbero.azimov.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the search text, or passes the back press to the host when the
 * text is already empty
 */
class ClearTextClickListener implements View.OnClickListener {

    final SearchBarFragment fragment;

    ClearTextClickListener(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    @Override
    public void onClick(View v) {
        EditText searchEdit = this.fragment.searchEdit;
        // Only exactly empty text counts as empty. Whitespace is cleared on the first tap, and the
        // next tap goes back.
        if (searchEdit != null
                && searchEdit.getText().toString().equals("")) {
            // Run default back-button press handler here
            this.fragment.getActivity().onBackPressed();
            return;
        }
        this.fragment.searchEdit.setText("");
    }
}
