/*
 * Keeps the multi-event mode flag in the preference store. Disabling removes the key, so isEnabled
 * then falls back to false.
 */
package com.selbero.azimov.multievent;

import android.content.Context;

import com.selbero.azimov.Loader;
import com.selbero.azimov.model.PreferenceStore;

/**
 * Class to expose logic about global multi event mode
 * 
 */
public class MultiEventMode {
	public static boolean isEnabled() {
		return PreferenceStore.getInstance().getBoolean("PREF_IS_MULTI_EVENT_MODE", false);
	}

	public static void disable(Context context) {
		PreferenceStore.getInstance().remove("PREF_IS_MULTI_EVENT_MODE");
	}

	public static void enable(Context context) {
		// Resets the loader's initialized flag whenever the mode is switched on.
		Loader.initialized = false;
		PreferenceStore.getInstance().putBoolean("PREF_IS_MULTI_EVENT_MODE", true);
	}
}
