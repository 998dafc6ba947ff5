package com.pritelor.core.barcode;

/**
 * Receives the codes that a barcode scanner reads.
 */
public interface BarcodeListener {
    void onBarcodeDetected(Barcode barcode);
}
