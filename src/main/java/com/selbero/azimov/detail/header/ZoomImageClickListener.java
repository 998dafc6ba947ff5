/*
 * On click, posts a navigation request to "/zoom_image" carrying the section's current imageUrl,
 * which is null when no venue was found.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ZoomImageClickListener implements View.OnClickListener {
    final ImageSection section;

    ZoomImageClickListener(ImageSection imageSection) {
        this.section = imageSection;
    }

    @Override
    public void onClick(View view) {
        Nav nav = new Nav("/zoom_image");
        nav.setImageUrl(this.section.imageUrl);
        ReplaceInfoUtil.post(nav);
    }
}
