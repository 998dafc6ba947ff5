/*
 * Passes the captured barcode to the detectBarcode method of the listener's owner when run, so the
 * code that schedules this Runnable decides which thread does the detection.
 */
package com.selbero.azimov.ui;

import com.pritelor.core.barcode.Barcode;

class BarcodeRunnable implements Runnable {
    final DiscoverBarcodeListener outer;
    final Barcode barcode;

    BarcodeRunnable(DiscoverBarcodeListener discoverBarcodeListener, Barcode barcode) {
        this.outer = discoverBarcodeListener;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        outer.owner.detectBarcode(barcode);
    }
}
