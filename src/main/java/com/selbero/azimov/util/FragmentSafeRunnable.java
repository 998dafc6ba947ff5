package com.selbero.azimov.util;

final class FragmentSafeRunnable implements Runnable {
    final b.k.a.h_2 fragment;
    final Runnable action;

    FragmentSafeRunnable(final b.k.a.h_2 fragment, final Runnable action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        // action runs only when wa() is false and va() is true. Otherwise it is dropped without
        // retry.
        final boolean keepGoing = !fragment.wa() && fragment.va();
        if (!keepGoing)
            return;
        action.run();
    }
}
