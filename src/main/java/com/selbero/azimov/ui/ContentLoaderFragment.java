package com.selbero.azimov.ui;

/**
 * The content loader screen that a product creates (Product.createLoaderAdapter); the default
 * shows nothing of its own.
 */
public class ContentLoaderFragment extends androidx.fragment.app.Fragment {
}
