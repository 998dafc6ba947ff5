/*
 * Toggles a category row's checkmark and adds or removes that row's whole set of sub-category ids
 * in the fragment's selection. It then reloads venues for the current category, saves the
 * selection and refreshes the filter state.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.VenueCategory;

import java.util.Set;

class SelectionClickListener implements View.OnClickListener {

    final VenueFilterFragment fragment;

    /**
     * Ids added or removed together on each toggle. Removing this set also removes any ids it
     * shares with other selected rows.
     */
    final Set subCategories;

    SelectionClickListener(VenueFilterFragment venueFilterFragment,
            Set set) {
        this.fragment = venueFilterFragment;
        this.subCategories = set;
    }

    @Override
    public void onClick(View v) {
        View checkView = v.findViewById(IdResources.checkmark);
        // The new state is the inverse of the checkmark's current one, so the view itself holds
        // the row's selection.
        boolean selected = !checkView.isSelected();
        checkView.setSelected(selected);
        if (selected) {
            this.fragment.getSelectedCategoryIds().addAll(this.subCategories);
        } else {
            this.fragment.getSelectedCategoryIds().removeAll(this.subCategories);
        }
        this.fragment.loadVenuesForCategory(this.fragment.selectedCategorySerial);

        //save the current selected value
        VenueCategory.saveSelectedIds(this.fragment.requireContext(), this.fragment.getSelectedCategoryIds());

        this.fragment.refreshFilterState();

    }
}
