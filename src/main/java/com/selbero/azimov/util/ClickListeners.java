package com.selbero.azimov.util;

import android.view.View;

/**
 * Base click listeners.
 */
public final class ClickListeners {
    private ClickListeners() {
    }

    /**
     * A click listener that passes each click of a view on to {@link #onViewClick(View)}.
     */
    public abstract static class BaseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (view != null) {
                onViewClick(view);
            }
        }

        public abstract void onViewClick(View view);
    }
}
