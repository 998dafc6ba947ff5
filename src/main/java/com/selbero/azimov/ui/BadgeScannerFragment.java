package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.k.a.D;
import b.k.a.h_2;
import b.k.a.k_2;

import app.appinfo.Product;
import app.strings.SemanticStrings;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeListener;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.Logger;

/**
 * Simple QR scanner
 */
public class BadgeScannerFragment extends BaseNavFragment implements BarcodeListener {

    private h_2 scannerFragment;

    @Override
    public View a(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_badge_scanner,
                container,
                false);
    }

    @Override
    public void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // Set explanatory message, add listener for manual entry button
        ((TextView) view.findViewById(IdResources.tv_message)).setText(SemanticStrings.qrCodeScannerInstructionalTitle());
        ((Button) view.findViewById(IdResources.btn_from_code)).setOnClickListener(new ManualEntryClickListener(this));

        // Reset scanner code preference
        Preferences.getInstance().remove("pref_scanner_code");

        // Creates the scanner fragment
        final Product product = Product.getInstance();
        scannerFragment = product.createBarcodeScanner().
                createFragment(this);
        final D transaction = W().a();
        transaction.b(IdResources.fl_qr_scan, scannerFragment);
        transaction.a();
    }

    @Override
    public void a(final Menu menu, final MenuInflater inflater) {
        // Clear menu to keep previous handlers from triggering
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        // Fetch the code, if we have it
        final String code = barcode.getValue();
        if (!TextUtils.isEmpty(code)) {
            Logger.log(this, "Scanned: " + code);

            //set the new settings
            Preferences.getInstance().putString("pref_scanner_code", code);

            //close the screen
            goBack();
        }
    }

    final void goBack() {
        // Close the scanner
        final k_2 activity = b();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        // Pass the permission result through
        if (scannerFragment != null) {
            scannerFragment.a(requestCode, permissions, grantResults);
        }
    }
}
