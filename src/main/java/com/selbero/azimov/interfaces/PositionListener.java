/*
 * Callback for a changed long position, flagging whether the user caused it.
 */
package com.selbero.azimov.interfaces;

public interface PositionListener {
	void onPositionChanged(long position, boolean fromUser);
}
