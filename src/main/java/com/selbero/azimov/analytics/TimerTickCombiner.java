package com.selbero.azimov.analytics;

import io.reactivex.functions.BiFunction;

/**
 * Combines a timer tick with the latest paused flag, keeping only the flag.
 */
public final class TimerTickCombiner implements BiFunction {

    public static final TimerTickCombiner INSTANCE = new TimerTickCombiner();

    private TimerTickCombiner() {
        
    }

    /**
     * The tick value is dropped, so later filters see only whether rotation is paused.
     */
    @Override
    public final Object apply(Object l, Object flag) throws Exception {
        Long timerValue = (Long) l;
        Boolean paused = (Boolean) flag;
        return paused;
    }

}
