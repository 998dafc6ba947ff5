package com.selbero.azimov.interfaces;

import java.util.List;

public interface ListListener {
	/**
	 * Messages and item lists arrive through separate callbacks on this listener.
	 */
	void onMessage(String msg);

	void onItems(List<c.d.f.j.c_2> items);
}
