package app.player.service;

import com.selbero.azimov.interfaces.LifecycleAware;

/**
 * Lifecycle control for the player service
 */
public interface PlayerServiceControl extends LifecycleAware {

}
