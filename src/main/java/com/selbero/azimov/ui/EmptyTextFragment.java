/*
 * Shows one empty-state view whose message comes from the fragment arguments. newInstance stores
 * the text under ARG_EMPTY_TEXT. onViewCreated reads it back, builds the EmptyView with it and
 * switches the view to its empty state.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.view.emptyview.EmptyView;

public class EmptyTextFragment extends BaseNavFragment {
  public static final String ARG_EMPTY_TEXT = "ARG_EMPTY_TEXT";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_empty, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Without arguments or the key, the inflated layout is left as it is. A key stored with a null
    // value, as from newInstance(null), still passes this check.
    if(getArguments() != null && getArguments().containsKey(ARG_EMPTY_TEXT)) {
      EmptyView emptyView = (EmptyView) getView().findViewById(IdResources.ev_empty);
      String str = getArguments().getString(ARG_EMPTY_TEXT);

      //create builder
      EmptyView.EmptyViewBuilder emptyBuilder =
          EmptyView.EmptyViewBuilder.forView(emptyView);
      emptyBuilder.setText(str);
      emptyBuilder.build();
      emptyView.setState(EmptyView.STATE_EMPTY);
    }
  }

  /**
   * The text is stored under ARG_EMPTY_TEXT, the key read back in onViewCreated.
   */
  public static Fragment newInstance(String emptyText) {
    Fragment f = new EmptyTextFragment();
    Bundle b = new Bundle();
    b.putString(ARG_EMPTY_TEXT, emptyText);
    f.setArguments(b);
    return f;
  }
}
