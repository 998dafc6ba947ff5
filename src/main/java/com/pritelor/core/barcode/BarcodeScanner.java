package com.pritelor.core.barcode;

import b.k.a.h_2;

/**
 * Makes the screen part that scans codes and reports them to a listener.
 */
public interface BarcodeScanner {
    h_2 createFragment(BarcodeListener listener);
}
