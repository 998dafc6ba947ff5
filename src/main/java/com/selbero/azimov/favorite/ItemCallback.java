package com.selbero.azimov.favorite;

import com.selbero.azimov.interfaces.SectionItem;

/**
 * A section item callback
 *
 */
public interface ItemCallback {

    /**
     * Called with the selected object
     */
    void onSelected(SectionItem object);

}
