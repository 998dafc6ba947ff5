/*
 * Starts an AddTagsFragment search with the full current text on every change; the before and
 * after hooks do nothing.
 */
package com.selbero.azimov.ui;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
  final AddTagsFragment owner;

  SearchTextWatcher(AddTagsFragment zb) {
    this.owner = zb;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    owner.startSearch(s.toString());
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
