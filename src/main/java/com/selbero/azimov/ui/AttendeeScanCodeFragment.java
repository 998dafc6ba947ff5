package com.selbero.azimov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.appinfo.Product;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeListener;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.Logger;

/**
 * Scans an attendee code and stores it in the preferences
 *
 */
public class AttendeeScanCodeFragment extends DialogFragment implements BarcodeListener {

  // ***********************************************
  // PRIVATE VARIABLES

  /**
   * Log tag
   */
  private final String logTag = "AttendeeScanCode_F";

  /**
   * Scan result fragment
   */
  private Fragment scanResultFragment;

  /**
   * Whether we're requesting for the first scan or not
   */
  private boolean firstScan = true;

  // ***********************************************
  // EVENT HANDLING

  @Override
  public void onResume() {
    super.onResume();

    // Make sure we do it only when has db
    if (AttendeeSync.getInstance().hasDb()) {
      dismiss();
    } else {
      firstScan = true;
    }
  }

  // ***********************************************
  // VIEW + DATA

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {

    return inflater.inflate(LayoutIds.fragment_attendee_scancode, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Clear existing shared preference value
    Preferences.getInstance().remove("pref_scanner_code");

    // Scan result fragment
    scanResultFragment = Product.getInstance().createBarcodeScanner().createFragment(this);

    // Insert child fragment
    final FragmentTransaction f = getChildFragmentManager().beginTransaction();
    // The scanner fragment is placed in the qr_scan container as a child.
    f.replace(IdResources.qr_scan, scanResultFragment);
    f.commit();
  }

  @Override
  public void onBarcodeDetected(Barcode barcode) {
    String text = barcode.getValue();
    // Empty or null values are ignored and do not count as the first scan.
    if (TextUtils.isEmpty(text)) {
      return;
    }

    // Skip if not the first time and we already have the code set
    if (!firstScan && Preferences.getInstance().contains("pref_scanner_code")) {
      return;
    }
    Logger.debug(logTag, "scan: " + text);
    // firstScan is cleared before storing, so later scans are skipped while a code is stored.
    firstScan = false;
    Preferences.getInstance().putString("pref_scanner_code", text);

    // Return to the parent
    dismiss();
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    // Permission results go to the scanner fragment, which is assigned in onViewCreated.
    scanResultFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
