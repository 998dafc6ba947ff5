package com.selbero.azimov.message;

import com.selbero.azimov.model.userdata.FootfallRecord;

/**
 * Posted on the event bus when a footfall record has been tracked.
 */
public class FootfallMessage {

    private final FootfallRecord footfall;

    public FootfallMessage(FootfallRecord footfall) {
        this.footfall = footfall;
    }

    public FootfallRecord getFootfall() {
        return footfall;
    }
}
