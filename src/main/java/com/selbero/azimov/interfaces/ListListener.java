/*
 * Callback delivering either a text message or a list of typed items.
 */
package com.selbero.azimov.interfaces;

import java.util.List;

public interface ListListener<T> {
	void onMessage(String msg);

	void onItems(List<T> items);
}
