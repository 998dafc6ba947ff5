/*
 * Display values for an item; fields may stay null, and status starts at NONE.
 */
package com.selbero.azimov.services;

import android.graphics.drawable.Drawable;

public class ItemStyle {

    public String title = null;
    public Integer badgeCount = null;
    public Drawable icon = null;
    public Drawable selectedIcon = null;
    public RegistrationStatus status = RegistrationStatus.NONE;

}
