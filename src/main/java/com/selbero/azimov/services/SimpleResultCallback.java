/*
 * A StringResultListener whose onResult discards every result; it keeps its LoginCallback2 owner
 * but does not read it.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.StringResultListener;

class SimpleResultCallback implements StringResultListener {
	final LoginCallback2 owner;

	SimpleResultCallback(LoginCallback2 owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Boolean success, String errorMessage) {
		// ignore result
	}
}
