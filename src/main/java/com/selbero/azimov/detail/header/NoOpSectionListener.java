/*
 * Default ItemCallback that DetailsSection holds until bindTo replaces it, so notifyListener
 * always has a target; selections are ignored.
 */
package com.selbero.azimov.detail.header;

import com.selbero.azimov.favorite.ItemCallback;
import com.selbero.azimov.interfaces.SectionItem;

/**
 * Fallback listener that does nothing
 */
class NoOpSectionListener implements ItemCallback {
    final DetailsSection section;

    NoOpSectionListener(DetailsSection detailsSection) {
        section = detailsSection;
    }

    @Override
    public void onSelected(SectionItem item) {
    }
}
