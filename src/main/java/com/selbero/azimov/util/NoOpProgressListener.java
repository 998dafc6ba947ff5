/*
 * A DurationListener that accepts progress updates and discards them, doing nothing.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.interfaces.DurationListener;

final class NoOpProgressListener implements DurationListener {
    @Override
    public void onDurationChanged(final long current, final long max) {
    }
}
