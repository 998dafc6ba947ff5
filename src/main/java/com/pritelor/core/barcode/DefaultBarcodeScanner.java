package com.pritelor.core.barcode;

import b.k.a.h_2;

import com.selbero.azimov.ui.BarcodeCaptureFragment;

/**
 * Scans with the camera through BarcodeCaptureFragment.
 */
public class DefaultBarcodeScanner implements BarcodeScanner {
    @Override
    public h_2 createFragment(BarcodeListener listener) {
        BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
        fragment.setBarcodeListener(listener);
        return fragment;
    }
}
