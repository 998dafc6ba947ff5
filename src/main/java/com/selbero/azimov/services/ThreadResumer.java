/*
 * Maps a three-state answer to an action: true runs the held thread's run method on the calling
 * thread, false sends onText(null), and null calls onClear.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.TextListener;

final class ThreadResumer implements BooleanListener {

	final Thread thread;
	final TextListener callback;

	ThreadResumer(Thread thread, TextListener callback) {
		this.thread = thread;
		this.callback = callback;
	}

	@Override
	public void onResult(Boolean value) {

		if (value != null) {
			if(value) {
				thread.run();
			} else {
				callback.onText((String)null);
			}

		} else {
			callback.onClear();
		}

	}

}
