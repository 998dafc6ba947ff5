package com.selbero.azimov.favorite;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * A no-op version of a boolean callback
 *
 */
public class NoOpBooleanCallback implements BooleanListener {

    @Override
    public void onResult(Boolean value) {
        // no-op
    }

}
