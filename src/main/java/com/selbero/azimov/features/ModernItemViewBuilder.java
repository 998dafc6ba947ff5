package com.selbero.azimov.features;

import com.selbero.azimov.items.ItemFactory;

/**
 * The item view builder of the modern item views: it chooses the same favorite controllers as
 * {@link ItemFactory}.
 */
public class ModernItemViewBuilder extends ItemFactory {
}
