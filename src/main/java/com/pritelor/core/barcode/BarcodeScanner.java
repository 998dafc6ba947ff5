package com.pritelor.core.barcode;

import androidx.fragment.app.Fragment;

/**
 * Makes the screen part that scans codes and reports them to a listener.
 */
public interface BarcodeScanner {
    Fragment createFragment(BarcodeListener listener);
}
