package com.selbero.azimov.favorite;

/**
 * An interface indicating the item is a favorite host
 *
 */
public interface FavoriteHost {

}
