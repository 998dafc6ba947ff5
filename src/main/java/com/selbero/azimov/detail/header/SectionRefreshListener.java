/*
 * Click listener that forwards every click to the header section's onEditProfileClicked.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

class SectionRefreshListener implements View.OnClickListener {
    final DetailHeaderSection section;
    SectionRefreshListener(DetailHeaderSection detailHeaderSection) {
        this.section = detailHeaderSection;
    }

    @Override
    public void onClick(View view) {
        section.onEditProfileClicked();
    }
}
