/*
 * Handles taps on venue category rows in a VenueFilterFragment: rows with a visible checkmark
 * toggle that category in the fragment's selected id set, other rows open the category.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.VenueCategory;

import java.util.Set;

final class SelectionClickListener2 implements View.OnClickListener {

  final VenueFilterFragment fragment;

  final View container;

  final Set selected;

  SelectionClickListener2(
    final VenueFilterFragment fragment,
    final View container,
    final Set selected) {
    this.fragment = fragment;
    this.container = container;
    this.selected = selected;
  }

  @Override
  public void onClick(final android.view.View view) {
    final Object oid = view.getTag();
    // Views whose tag is not a Long are ignored.
    if (oid != null && oid instanceof Long) {
      final long id = (Long) oid;
      final View cmView = view.findViewById(IdResources.checkmark);

      if (cmView.getVisibility() == View.VISIBLE) {
        boolean sel = !cmView.isSelected();
        cmView.setSelected(sel);

        if (sel) {
          this.fragment.getSelectedCategoryIds().add(id);
        } else {
          this.fragment.getSelectedCategoryIds().remove(id);
        }

        this.fragment.updateCheckmark(this.container, this.selected);
        // The ids are saved after the set changes and the checkmarks redraw, so storage matches
        // what is shown before the filter state refreshes.
        VenueCategory.saveSelectedIds(this.fragment.getContext(), this.fragment.getSelectedCategoryIds());
        this.fragment.refreshFilterState();
      } else {
        // Open category
        this.fragment.selectCategory(id);
      }
    }
  }
}
