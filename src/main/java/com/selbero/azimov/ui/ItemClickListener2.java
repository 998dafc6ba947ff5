package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.model.ViewActions;

class ItemClickListener2 implements View.OnClickListener {

    final DiscoverFragment outer;

    final DiscoverFragment.DiscoverItem holder;


    ItemClickListener2(DiscoverFragment outer, DiscoverFragment.DiscoverItem holder) {
        super();
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Entities that are not ViewActions are ignored, so clicking them does nothing.
        if (this.holder.entity instanceof ViewActions) {
            // The header player is paused first (refresh pauses it) so it does not keep playing
            // once the entity opens.
            if (this.outer.headerHolder.isVisible()) {
                this.outer.headerHolder.refresh();
            }

            // dispatch
            ((ViewActions)this.holder.entity).open(this.outer.getActivity());
        }
    }
}
