/*
 * Memberless generic interface whose type parameter is bound to a View subtype.
 */
package com.selbero.azimov.interfaces;

import android.view.View;

public interface ViewTarget<T extends View> {
}
