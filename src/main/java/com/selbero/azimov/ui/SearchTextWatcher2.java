/*
 * Sends every text change in CustomSearchFragment's search box to onQueryChanged as a new
 * SearchQuery of the full current text, so each keystroke makes a query.
 */
package com.selbero.azimov.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {
    final CustomSearchFragment fragment;

    SearchTextWatcher2(CustomSearchFragment customSearchFragment) {
        this.fragment = customSearchFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only the whole text is used; the start, before and count values are ignored.
        this.fragment.onQueryChanged(new BaseSearchFragment.SearchQuery(charSequence.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
