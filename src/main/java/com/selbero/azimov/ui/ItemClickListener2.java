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
            // The header holder is dismissed first so it is not left showing once the entity
            // opens.
            if (this.outer.headerHolder.isShowing()) {
                this.outer.headerHolder.dismiss();
            }

            // dispatch
            ((ViewActions)this.holder.entity).open(this.outer.b());
        }
    }
}
