package com.pritelor.core.barcode;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.ui.BarcodeCaptureFragment;

/**
 * Scans with the camera through BarcodeCaptureFragment.
 */
public class DefaultBarcodeScanner implements BarcodeScanner {
    @Override
    public Fragment createFragment(BarcodeListener listener) {
        BarcodeCaptureFragment fragment = new BarcodeCaptureFragment();
        fragment.setBarcodeListener(listener);
        return fragment;
    }
}
