/*
 * Receives the result of the profile update sent after a connections upload and ignores it.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class NoOpConnectionsCallback implements BooleanListener {
	final ConnectionsUploadCallback connectionsHandler;
	
	NoOpConnectionsCallback(ConnectionsUploadCallback connectionsHandler) {
		this.connectionsHandler = connectionsHandler;
	}

	public void onResult(Boolean success) {
		// do nothing
	}	
}
