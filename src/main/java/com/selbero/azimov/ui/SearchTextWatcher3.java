package com.selbero.azimov.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

class SearchTextWatcher3 implements TextWatcher {
    final SearchBarFragment owner;

    SearchTextWatcher3(SearchBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int cnt)
    {
        // An empty field uses 15sp and typed text 18sp. queryText follows the field, cleared text
        // included, and a search is scheduled on every change.
        if (text.length() == 0)
        {
            owner.searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        }
        else
        {
            owner.searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        }
        owner.queryText = text.toString();
        owner.scheduleSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
