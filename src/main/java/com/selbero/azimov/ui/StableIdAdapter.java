/*
 * Holds the owning lead list screen and reports item ids as stable across data changes.
 */
package com.selbero.azimov.ui;

import c.c.a.a.b_2;

/**
 * The adapter with stable ids
 */
class StableIdAdapter extends b_2 {

    final LeadListScreen screen;
    
    StableIdAdapter(LeadListScreen leadListScreen) {
        this.screen = leadListScreen;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    
}
