package com.selbero.azimov.util;

final class FragmentSafeRunnable implements Runnable {
    final androidx.fragment.app.Fragment fragment;
    final Runnable action;

    FragmentSafeRunnable(final androidx.fragment.app.Fragment fragment, final Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        // action runs only when isDetached() is false and isAdded() is true. Otherwise it is dropped without
        // retry.
        final boolean keepGoing = !fragment.isDetached() && fragment.isAdded();
        if (!keepGoing)
            return;
        action.run();
    }
}
