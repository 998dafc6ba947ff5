package com.selbero.azimov.model;

/**
 * The distances that the schedule filter offers, in miles or kilometres by the unit system;
 * -1 stands for every distance
 */
public final class ProximityOptions {

    public static final int ALL = -1;

    private static final int[] OPTIONS = {ALL, 1, 5, 10, 25};

    private ProximityOptions() {
    }

    public static int[] all() {
        return OPTIONS.clone();
    }
}
