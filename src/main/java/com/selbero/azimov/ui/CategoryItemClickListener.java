/*
 * Opens a lead when a list row is tapped, posting a navigation request built from the row id.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.util.ReplaceInfoUtil;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

  final LeadListScreen leadListScreen;

  CategoryItemClickListener(LeadListScreen leadListScreen) {
    this.leadListScreen = leadListScreen;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, final View view, final int position,
                          final long id) {
    // Rows with an id of zero or less post nothing.
    if (id > 0) {
      ReplaceInfoUtil.post(new Nav(new Lead(id)));
    }
  }
}
