/*
 * Receives barcode detections for a BarcodeCaptureFragment and posts each one, with this listener,
 * as a BarcodeRunnable to the main thread.
 */
package com.selbero.azimov.ui;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeListener;
import com.selbero.azimov.util.AppUtil;

class DiscoverBarcodeListener implements BarcodeListener {
	final BarcodeCaptureFragment owner;

	DiscoverBarcodeListener(BarcodeCaptureFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBarcodeDetected(Barcode barcode) {
		AppUtil.runOnMainThread(new BarcodeRunnable(this, barcode));
	}
}
