package com.selbero.azimov.interfaces;

/**
 * Used to receive a boolean result.
 */
public interface BooleanListener {
	/**
	 * Result is a boxed Boolean, so a null result is possible; unbox with care.
	 */
	void onResult(Boolean result);
}
