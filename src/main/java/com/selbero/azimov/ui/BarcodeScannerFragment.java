/*
 * Hosts a barcode scanner in a child fragment and reacts to each detected code. An accepted code
 * is written to preferences under "pref_scanner_code" and the screen goes back, so the previous
 * screen reads the result from preferences. Repeats of the same code within the configured delay
 * are dropped. Permission results are forwarded to the scanner child.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.appinfo.Product;
import app.strings.AppConfig2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeListener;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Preferences;

import java.util.Date;

public class BarcodeScannerFragment extends BaseNavFragment
    implements BarcodeListener {

  /**
   * The last accepted code. Together with lastScanTime it is compared against each new detection
   * to drop quick repeats.
   */
  private String lastCode;
  private Date lastScanTime;

  private void goBack() {
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  private void handleScannedCode(final String scannedCode) {

    // The repeat check needs a non-null code and an earlier accepted scan. For example, with a
    // 2000 ms delay the same code 1500 ms later is ignored, 2500 ms later it is accepted, and a
    // different code is always accepted.
    if (scannedCode != null && lastScanTime != null) {
      // there was a last code
      if (TextUtils.equals(this.lastCode, scannedCode)) {
        // is the same code
        if (((new Date()).getTime() - lastScanTime.getTime()) <= AppConfig2
            .barcodeScannerRepeatDelayMilliseconds()) {
          // it is within delay
          return;
        }
      }
    }

    // An accepted code becomes the new baseline for later repeat checks.
    this.lastCode = scannedCode;
    this.lastScanTime = new Date();

    Preferences.getInstance().putString("pref_scanner_code", scannedCode);
    goBack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.barcode_scanner_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Clearing the key first means the result only ever holds a code scanned on this screen.
    Preferences.getInstance().remove("pref_scanner_code");

    ((TextView)view.findViewById(IdResources.barcode_scanner_overlay_message))
        .setText(getNavigation().getMessage());

    // create and show barcode scanner
    final Fragment fragment = Product.getInstance().createBarcodeScanner().createFragment(this);
    // The scanner lives in the child fragment manager, which is where the permission forwarding
    // below looks it up.
    final FragmentTransaction tx = getChildFragmentManager().beginTransaction();
    tx.replace(IdResources.barcode_scanner_container, fragment);
    tx.commit();
  }

  @Override
  public void onBarcodeDetected(Barcode barcode) {
    handleScannedCode(barcode.getValue());
  }

  @Override
  public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
    // The scanner fragment sits in the child manager, so it only gets permission results through
    // this explicit hand-off.
    final Fragment fragment =
        getChildFragmentManager().findFragmentById(IdResources.barcode_scanner_container);
    if (fragment != null) {
      fragment.onRequestPermissionsResult(i, strings, ints);
    }
  }
}
