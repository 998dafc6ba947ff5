package com.selbero.azimov.types;

import com.selbero.azimov.IdResources;

/**
 * Left is held by frame_master and right by frame_slave. Each holder id is fixed when the constant
 * is built.
 */
public enum FrameSide {

    /**
     * Left side
     */
    left(IdResources.frame_master),

    /**
     * Right side
     */
    right(IdResources.frame_slave);

    /**
     * Id of the frame holding this side
     */
    public final int holder;

    FrameSide(int holderIn) {
        holder = holderIn;
    }
}
