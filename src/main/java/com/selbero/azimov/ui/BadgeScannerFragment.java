/*
 * Shows a barcode scanner in a child fragment and hands the result back through preferences. Each
 * time the view is created, "pref_scanner_code" is removed first, so an earlier scan is never read
 * as this one's result. A detected non-empty code is stored under that key and the screen closes
 * with a back press. The manual-entry button instead sets "badge_scanner_enter_manual" and closes
 * the same way.
 */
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

    /**
     * Child scanner fragment from the product's barcode scanner; kept so permission results can be
     * forwarded to it.
     */
    private Fragment scannerFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_badge_scanner,
                container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set explanatory message, add listener for manual entry button
        ((TextView) view.findViewById(IdResources.tv_message)).setText(SemanticStrings.qrCodeScannerInstructionalTitle());
        ((Button) view.findViewById(IdResources.btn_from_code)).setOnClickListener(new ManualEntryClickListener(this));

        // Reset scanner code preference
        Preferences.getInstance().remove("pref_scanner_code");

        // Creates the scanner fragment
        final Product product = Product.getInstance();
        // The scanner reports detections back to this fragment through onBarcodeDetected.
        scannerFragment = product.createBarcodeScanner().
                createFragment(this);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out any fragment already in fl_qr_scan, so a view recreated later gets a
        // fresh scanner. The child manager ties the scanner's lifecycle to this fragment.
        transaction.replace(IdResources.fl_qr_scan, scannerFragment);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clear menu to keep previous handlers from triggering
        if (menu != null) {
            // Clearing removes items other screens added, so their menu handlers cannot fire here.
            menu.clear();
        }
    }

    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        // Fetch the code, if we have it
        final String code = barcode.getValue();
        // Empty or null values are ignored and the screen stays open to keep scanning.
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
        final FragmentActivity activity = getActivity();
        // Without an activity there is nothing to close, so the call does nothing.
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Pass the permission result through
        if (scannerFragment != null) {
            // Permission results reach this fragment, so they are passed on for the scanner to act
            // on.
            scannerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
