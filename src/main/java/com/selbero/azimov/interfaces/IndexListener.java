/*
 * Callback for a changed index, flagging whether the user caused it.
 */
package com.selbero.azimov.interfaces;

public interface IndexListener {
	public void onIndexChanged(boolean fromUser, int position);
}
