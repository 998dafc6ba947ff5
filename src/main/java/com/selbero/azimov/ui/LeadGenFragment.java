/*
 * Screen for adding a lead, mainly by scanning a badge. onViewCreated deletes temporary leads,
 * puts the barcode scanner into the qr_scan container and shows the add buttons allowed by config.
 * Each barcode is split by the configured delimiter into fields named by the configured keys. The
 * badge id then decides whether an existing lead is reported, an attendee is copied, or the
 * scanned fields are saved. addLead either fetches details for the badge behind a progress dialog
 * or opens the lead directly.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.pritelor.core.barcode.Barcode;
import com.pritelor.core.barcode.BarcodeListener;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.services.LeadRepository;
import com.selbero.azimov.listeners.dialogs.ProgressDialogFragment;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.analytics.events.SettingsEvent;
import app.strings.AppConfig2;
import app.appinfo.Product;

/**
 * Add lead fragment
 */
public class LeadGenFragment extends BaseFragment2 implements BarcodeListener {
  private static final String TAG = LeadGenFragment.class.toString();

  /**
   * Kept so that permission results can be forwarded to it.
   */
  private Fragment scannerFragment;

  /**
   * Set once a scan has been accepted and checked for duplicates. Every later barcode is dropped
   * until onPause() clears it.
   */
  boolean badgeScanned = false;

  @Override
  public void onPause() {
    super.onPause();
    // Clearing the flag here lets a new badge be accepted once the screen resumes.
    badgeScanned = false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.lead_gen_add, container, false);
  }

  /**
   * Show the alert that the lead already exists
   *
   * @param leadId      the lead id
   * @param isEditable  is this lead editable
   * @param userBarcode the user barcode, if user scans as opposed to typing in
   */
  private void showAlreadyAddedDialog(final Long leadId,
                                      final boolean isEditable,
                                      final String userBarcode) {
    // Yes goes to DeleteConfirmListener with the lead id, the editable flag and the barcode; No
    // goes to DismissListener.
    new AlertDialog.Builder(getActivity())
        .setMessage(StringRes.lead_gen_add_already_added)
        .setPositiveButton(android.R.string.yes,
            new DeleteConfirmListener(this, leadId, isEditable, userBarcode))
        .setNegativeButton(android.R.string.no, new DismissListener(this)).create().show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // delete any temporary leads
    Lead.deleteTemporaryLeads();

    // replace removes whatever fragment the container already holds, so only one scanner sits in
    // qr_scan when the view is recreated.
    scannerFragment = Product.getInstance().createBarcodeScanner().createFragment(this);
    final int containerId = IdResources.qr_scan;

    FragmentTransaction t = getChildFragmentManager().beginTransaction();
    t.replace(containerId, scannerFragment);
    t.commit();

    boolean fromCode = AppConfig2.leadGenAddFromCodeEnabled();
    boolean fromScratch = AppConfig2.leadGenAddFromScratchEnabled();

    // With both sources disabled, the whole btns_or block is hidden and neither button gets a
    // listener.
    if(fromCode || fromScratch) {
      ResourceUtils2.ThemeColorBuilder builder = ResourceUtils2.ThemeColorBuilder.forContext(getContext());
      builder.withResource(ColorRes.add_lead_barcode_button_text);
      Integer color = builder.resolve();

      // btn_from_code gets NavigateClickListener and btn_from_scratch gets QrScannerClickListener;
      // a hidden button gets no listener, and a null color leaves the text color unchanged.
      Button button = (Button) view.findViewById(IdResources.btn_from_code);
      if(fromCode) {
        if(color != null) {
          button.setTextColor(color);
        }
        button.setOnClickListener(new NavigateClickListener(this));
      }
      else {
        button.setVisibility(View.GONE);
      }

      button = (Button) view.findViewById(IdResources.btn_from_scratch);
      if(fromScratch) {
        if(color != null) {
          button.setTextColor(color);
        }
        button.setOnClickListener(new QrScannerClickListener(this));
      }
      else {
        button.setVisibility(View.GONE);
      }
    }
    else {
      view.findViewById(IdResources.btns_or).setVisibility(View.GONE);
    }
  }

  /**
   * Handle barcode scanned
   *
   * @param b the barcode
   */
  @Override
  public void onBarcodeDetected(Barcode b) {
    if(badgeScanned) {
      Logger.log(TAG, "result: abandoning scan as valid badge is found");
      return;
    }
    String rawBadgeText = b.getValue();
    if(!TextUtils.isEmpty(rawBadgeText)) {
      JSONObject conf = AppConfig2.leadBarcodeConfig();
      String delimeter = conf.optString("delimiter", "^");
      JSONArray keys = conf.optJSONArray("keys");
      // The delimiter defaults to "^". Pattern.quote makes it match literally, because split
      // otherwise treats it as a regex and "^" or "|" would not split as intended.
      String[] vals = rawBadgeText.split(Pattern.quote(delimeter));

      // For example, keys [badge_id, name] and the text "A12^Jane Doe" give vals [A12, Jane Doe].
      // A text made only of delimiters splits to an empty array, because split drops trailing
      // empty strings, and is ignored.
      if(keys.length() > 0 && vals.length > 0) {
        // The flag is set before any lookup, so frames that arrive while saving or a dialog is
        // shown are dropped.
        badgeScanned = true;
        HashMap<String, String> scanData = new HashMap<>();
        for(int i=0; i < vals.length; i++) {
          String key = keys.optString(i);
          String val = vals[i];
          // Empty values are skipped, so their keys are absent from scanData.
          if(!TextUtils.isEmpty(val)) {
            if(key.equals("name")) {
              // The name is also split at its first space: "Jane Ann Doe" gives first_name "Jane"
              // and last_name "Ann Doe", and a single word sets only first_name. The whole value
              // is still stored under "name".
              String[] name = val.split(" ", 2);
              scanData.put("first_name", name[0]);
              if(name.length == 2) {
                scanData.put("last_name", name[1]);
              }
            }
            scanData.put(key, val);
          }
        }

        // Null when no badge_id value was scanned.
        String badgeId = scanData.get("badge_id");
        Context ctx = getContext();
        // A positive id means the badge already belongs to a lead, which is reported as not
        // editable.
        long leadId = Lead.findLeadByBadgeId(badgeId);

        if(leadId > 0) {
          showAlreadyAddedDialog(leadId, false, null);
        }
        else {
          // Search the Attendee table by badge
          Long attendeeId = Attendee.findIdByBadge(ctx, badgeId);
          // A null id or one below 0 means no attendee has this badge; 0 counts as a match.
          if(attendeeId != null && attendeeId > -1) {
            // It's an attendee!
            String name = new Attendee(attendeeId.intValue()).name();
            String badgedName = scanData.get("name");
            // Case is ignored in the comparison, and a null badge name counts as a mismatch.
            if(name.equalsIgnoreCase(badgedName)) {
              // Names match, so let's just create a Lead record from the attendee record
              addAttendeeFromBadge(attendeeId, badgeId);
            }
            else {
              // Names don't match... use the name from the badge
              Logger.log(TAG, "Names don't match. Badge name=" + badgedName + ". Attendee name=" + name);
              addFromScanData(scanData, badgeId);
            }
          } else {
            markAdditionalInfoSynced(scanData, badgeId);
          }
        }
      }

    }
  }

  /**
   * Marks a scan without a badge id as having its additional info synced, then saves it like any
   * other scan. This matches addLead, which fetches details only for a non-empty barcode.
   */
  private void markAdditionalInfoSynced(HashMap<String, String> scanData, String badgeId) {
    if (TextUtils.isEmpty(badgeId)) {
      scanData.put("additional_info_synced", "1");
    }
    addFromScanData(scanData, badgeId);
  }

  private void addFromScanData(HashMap<String, String> scanData, String userBarcode) {
    long leadId = Lead.findLeadByBadgeId(userBarcode);
    // A hit here opens the already-added dialog as editable, with the barcode.
    if (leadId > 0L) {
      showAlreadyAddedDialog(leadId, true, userBarcode);
    } else {
      trackEvent(new SettingsEvent("QR Scanner", "Scan badge", userBarcode));
      scanData.put("timestamp", DateUtils2.format(DateUtils2.now()));
      // The returned id goes to addLead as a badge scan.
      long savedId = Lead.saveLead(-1L, scanData, 0);
      addLead(savedId, true, userBarcode);
    }

  }

  private void addAttendeeFromBadge(Long attendeeId, String userBarcode) {
    trackEvent(new SettingsEvent("QR Scanner", "Scan attendee", attendeeId.toString()));
    long savedId = Lead.createLeadFromAttendee(new Attendee(attendeeId.intValue()), userBarcode);
    addLead(savedId, true, userBarcode);
  }

  /**
   * Add a new lead
   *
   * @param id      the id
   * @param isBadge is this a badge scan
   */
  void addLead(final Long id, final boolean isBadge, String userBarcode) {
    // A badge scan with a barcode fetches the lead through LeadRepository behind a progress dialog
    // that cannot be cancelled, and PostResultCallback receives the dialog and the id to finish.
    // Otherwise the top back stack entry is popped and the lead opens at once.
    if(isBadge && !TextUtils.isEmpty(userBarcode)) {
      final ProgressDialogFragment dialog = new ProgressDialogFragment();
      dialog.setCancelable(false);
      dialog.show(getActivity().getSupportFragmentManager(), "loading_dialog");

      LeadRepository leadRepository = LeadRepository.create();
      leadRepository.fetchLead(userBarcode, new PostResultCallback(this, dialog, id));
    }
    else {
      getActivity().getSupportFragmentManager().popBackStack();
      Lead.openLead(id);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                String[] permissions,
                int[] grantResults) {

    // Forwarded to the scanner fragment created in onViewCreated. It is null if that has not run
    // yet.
    scannerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

  }
}
