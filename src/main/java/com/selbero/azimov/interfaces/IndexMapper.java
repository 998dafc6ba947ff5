package com.selbero.azimov.interfaces;

/**
 * Map an index.
 */
public interface IndexMapper {
    /**
     * Maps an index.
     *
     * @param index the current index
     * @return the mapped index
     */
    int mapIndex(int index);
}
