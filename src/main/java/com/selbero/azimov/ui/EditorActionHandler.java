/*
 * Handles the keyboard's search key for the search bar: it hides the keyboard and reports the
 * action as consumed. Every other editor action returns false, so the default handling still runs.
 */
package com.selbero.azimov.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selbero.azimov.util.AppUtil;

/**
 * This listener acts as the default search when hitting enter on the
 * keyboard
 */
class EditorActionHandler implements TextView.OnEditorActionListener {

    final SearchBarFragment fragment;

    EditorActionHandler(SearchBarFragment searchBarFragment) {
        this.fragment = searchBarFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent ev) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtil.hideKeyboard(this.fragment.getActivity(), this.fragment.searchEdit);
            // When searchOnChange is set, searches already follow typing, so here only the
            // keyboard is hidden; otherwise the search is scheduled.
            if (!this.fragment.searchOnChange) {
                this.fragment.scheduleSearch();
            }
            handled = true;
        }
        return handled;
    }
}
