/*
 * Supplies the checks the status report is built from: whether the device has Bluetooth LE,
 * whether each of two optional beacon delegate classes is packaged, whether the device model and
 * OS release pass a configured allow/deny list, and which security patch rows to show. loadStatus
 * starts a LoadStatusTask, which calls back into these methods from a background thread and then
 * delivers its rows to the attached view. addSecurityPatchRows relies on parsePatchDates to turn a
 * JSON array into a per-SDK map of minimum patch dates.
 */
package app.beacon.status;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selbero.azimov.Controller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.components.presenter.MvpPresenter;
import app.db.query.DeviceIds;
import app.core.components.view.MvpView;

class BeaconStatusPresenter extends MvpPresenter<MvpView<List<Object>>> {

    /**
     * Reads the system feature flag through the application's PackageManager, so it reports
     * hardware capability, not whether Bluetooth is switched on.
     */
    final boolean hasBluetoothLe() {
        return Controller.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Detects the delegate by loading it by name through reflection; a ClassNotFoundException
     * means it was not packaged, so the result is false.
     */
    final boolean isArubaIncluded() {
        boolean isArubaIncluded = true;
        try {
            Class.forName("com.pritelor.arubabeacons.ArubaBeaconServiceDelegate");
        } catch (ClassNotFoundException e) {
            isArubaIncluded = false;
        }

        return isArubaIncluded;
    }

    /**
     * Same reflective presence test as isArubaIncluded, for the other delegate class.
     */
    final boolean isGimbalIncluded() {
        boolean isGimbalIncluded = true;
        try {
            Class.forName("com.pritelor.gimbal.GimbalBeaconDelegate");
        } catch (ClassNotFoundException e) {
            isGimbalIncluded = false;
        }

        return isGimbalIncluded;
    }

    /**
     * Each call starts a fresh task, and doInBackground ignores the empty-string argument.
     */
    @SuppressLint("StaticFieldLeak")
    void loadStatus() {
        new LoadStatusTask(this).execute("");
    }

    /**
     * Returns false when the OS release equals any comma-separated entry of deniedOsVersions; this
     * check runs first. Otherwise, a non-empty supportedDevices list passes only models that start
     * with one of its entries, and a null or empty list means no restriction. Entries are compared
     * as split, without trimming. Example: denied "8.0,9" on release "9" gives false; supported
     * "AB,CD" with model "CD-100" on release "10" gives true, and with model "XY-1" gives false.
     */
    boolean isVersionSupported(
            final String supportedDevices,
            final String deniedOsVersions) {

        // block specific OS versions because they are known to not work
        boolean isValid = true;
        String[] denied = null;
        String[] supported = null;

        if (!TextUtils.isEmpty(supportedDevices)) {
            supported = supportedDevices.split(",");
        }
        if (!TextUtils.isEmpty(deniedOsVersions)) {
            denied = deniedOsVersions.split(",");
        }

        if (denied != null) {
            // check if the version has been denied, if so invalidate
            for (String os : denied) {
                if (Build.VERSION.RELEASE.equals(os)) {
                    return false;
                }
            }
        }

        if (supported != null) {
            // check if the supported list is empty, then we allow ANY
            // otherwise check for a model name prefix
            // invalidate only if the supported list is not empty and the model name
            // does not match any of the supported list
            isValid = false;
            for (String model : supported) {
                if (Build.MODEL.startsWith(model)) {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }

    void addSecurityPatchRows(
            final List<Object> items,
            final String securityPatchDateJsonArray) {

        // Rows are added only on API 23 and above, where Build.VERSION.SECURITY_PATCH exists, and
        // only when the parsed JSON has an entry for the running SDK level. Example: with an entry
        // for sdk 23 only, an API 23 device gets the three rows and an API 24 device gets none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final SparseArray<Date> patchDates = this.parsePatchDates(securityPatchDateJsonArray);
            final Date currentPatchDate = patchDates.get(Build.VERSION.SDK_INT);

            if (currentPatchDate != null) {
                // DeviceIds.meetsSecurityPatch makes the pass/fail decision from the SDK level and
                // the configured minimum date, and all three rows carry that one flag.
                boolean meetsSecurityPatch = DeviceIds.meetsSecurityPatch(
                        Build.VERSION.SDK_INT,
                        currentPatchDate);

                items.add(new StatusItem(
                        "Meets security patch support",
                        (meetsSecurityPatch? "Patched" : "Un-patched"),
                        meetsSecurityPatch));

                items.add(new StatusItem(
                        "Device security patch",
                        Build.VERSION.SECURITY_PATCH,
                        meetsSecurityPatch));

                final String pattern = "yyyy-MM-dd";
                // The configured minimum date is formatted back with the same pattern it was
                // parsed with.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                String date = simpleDateFormat.format(currentPatchDate);
                items.add(new StatusItem(
                        "Minimum security patch for this OS",
                        date,
                        meetsSecurityPatch));
            }
        }
    }

    /**
     * Processes JSON array e.g.
     *
     * [
     *   {
     *     "sdk": "23",
     *     "security_patch": "2016-03-01"
     *   },
     *   {
     *     "sdk": "22",
     *     "security_patch": "2016-03-01"
     *   }
     * ]
     *
     */
    private SparseArray<Date> parsePatchDates(final String securityPatchDateJsonArray) {
        // Maps each SDK level to a minimum patch date. An entry is skipped when it is not an
        // object, lacks a positive sdk (optInt yields 0 when missing), has an empty
        // security_patch, or fails to parse. A later entry for the same sdk replaces an earlier
        // one.
        final SparseArray<Date> patchDates = new SparseArray<>();

        try {
            // Malformed JSON makes this constructor throw; the outer catch swallows it and an
            // empty map is returned, so no patch rows are shown.
            JSONArray datesArray = new JSONArray(securityPatchDateJsonArray);
            final String pattern = "yyyy-MM-dd";
            // SimpleDateFormat is lenient by default, so out-of-range fields may roll over instead
            // of failing.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

            for (int i = 0; i < datesArray.length(); i++) {
                JSONObject patchJson = datesArray.optJSONObject(i);
                if (patchJson == null) {
                    continue;
                }

                // obtain SDK version
                final int sdkVersion = patchJson.optInt("sdk");
                if (sdkVersion <= 0) {
                    continue;
                }

                // obtain the security patch string
                String patchDateStr = patchJson.optString("security_patch");
                if (TextUtils.isEmpty(patchDateStr)) {
                    continue;
                }

                // convert the string to date
                Date date = null;
                // A parse failure leaves date null, and only that entry is dropped.
                try {
                    date = simpleDateFormat.parse(patchDateStr);
                } catch (Exception e) {
                    // failed date conversion
                }

                if (date != null) {
                    patchDates.put(sdkVersion, date);
                }
            }
        } catch (JSONException e) {
            // nothing to do
        }

        return patchDates;
    }
}
