package com.selbero.azimov.detail.route;

import androidx.fragment.app.Fragment;

/**
 * Declares no methods; the type parameter only limits implementers to Fragment subtypes.
 */
public interface FragmentTarget<T extends Fragment> {
}
