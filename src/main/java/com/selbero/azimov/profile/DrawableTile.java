/*
 * List item view that can also supply a second icon drawable.
 */
package com.selbero.azimov.profile;

import android.graphics.drawable.Drawable;

import com.selbero.azimov.interfaces.ListItemView;

public interface DrawableTile extends ListItemView
{
    Drawable getIcon2();
}
