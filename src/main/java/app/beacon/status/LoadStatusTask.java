/*
 * Builds the rows of the status report off the main thread and hands them to the presenter's view.
 * doInBackground asks BeaconStatusPresenter for the capability and version checks, reads Settings
 * and AppConfig values, and appends a HeaderItem followed by StatusItem rows for each section.
 * onPostExecute then passes the finished list to the view if one is still attached. Each
 * StatusItem pairs a label with a detail string and a pass flag that StatusAdapter shows as a
 * checkbox.
 */
package app.beacon.status;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.beacon.BeaconComponent;
import app.beacon.BeaconMonitor;
import app.appinfo.Product;
import app.core.components.view.MvpView;
import app.strings.AppConfig;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/** Loads the beacons status in an async thread */
class LoadStatusTask extends AsyncTask<Object, Object, List<Object>> {

    /** The presenter that provides the data */
    final BeaconStatusPresenter presenter;

    /**
     * Constructor.
     *
     * @param presenter The presenter
     */
    LoadStatusTask(BeaconStatusPresenter presenter) {
        super();
        // The presenter is held for the task's lifetime; it supplies both the checks and the view
        // the result goes to.
        this.presenter = presenter;
    }

    @Override
    protected void onPostExecute(List<Object> items) {
        super.onPostExecute(items);

        final MvpView<List<Object>> view = this.presenter.getView();
        // When getView returns null, the rows are dropped rather than delivered.
        if (view != null) {
            view.setItems(items);
        }
    }

    @Override
    protected List<Object> doInBackground(Object... objects) {
        // Row order in this list is the display order, and each section header is placed just
        // before its rows.
        final List<Object> items = new ArrayList<>();

        // Global Settings
        items.add(new HeaderItem("Global Settings"));
        // The beacon monitor from BeaconComponent answers both the service-setup row and the
        // user-enabled row.
        BeaconMonitor beaconMonitor = Product.getInstance().getComponent(BeaconComponent.class).getBeaconManager();
        boolean isBluetoothEnabled = AppUtil.isBluetoothEnabled();
        // These capability checks run once and are reused by both optional sections.
        boolean hasBluetoothLe = this.presenter.hasBluetoothLe();
        boolean isGimbalIncluded = this.presenter.isGimbalIncluded();
        boolean isArubaIncluded = this.presenter.isArubaIncluded();
        // For config-flag rows, the subtitle is the setting key, and the flag value only sets the
        // checkbox.
        items.add(new StatusItem(
                "Beacon config",
                "CONFIG_beacon_all_enable",
                AppConfig.beaconAllEnable()));
        items.add(new StatusItem(
                "Beacon service",
                beaconMonitor.isSupported() ? "Service(s) setup" : "No services setup",
                beaconMonitor.isSupported()));
        items.add(new StatusItem(
                "Gimbal beacons",
                isGimbalIncluded ? "Gimbal included in the build" : "Gimbal not in the build",
                isGimbalIncluded));
        items.add(new StatusItem(
                "Aruba beacons",
                isArubaIncluded ? "Aruba included in the build" : "Aruba not in the build",
                isArubaIncluded));
        items.add(new StatusItem(
                "Device Bluetooth",
                isBluetoothEnabled ? "Enabled" : "Disabled",
                isBluetoothEnabled));
        items.add(new StatusItem(
                "Location alerts",
                beaconMonitor.isEnabled() ? "User enabled" : "User disabled",
                beaconMonitor.isEnabled()));

        // Aruba Settings
        if (isArubaIncluded) {
            // This section appears only when the reflective check finds its delegate class.
            items.add(new HeaderItem("Aruba Settings"));

            items.add(new StatusItem(
                    "Aruba config",
                    "CONFIG_beacon_meridian_enable",
                    Settings.getBoolean("CONFIG_beacon_meridian_enable", false)));

            final String key = Settings.getString("AUTH_meridian_app_key");
            // The key's own value is shown as the subtitle, and the row passes when it is
            // non-empty.
            items.add(new StatusItem(
                    "AUTH_meridian_app_key",
                    key,
                    !TextUtils.isEmpty(key)));

            items.add(new StatusItem(
                    "Internet access",
                    NetworkUtils.isNetworkAvailable() ? "Connected" : "No connection",
                    NetworkUtils.isNetworkAvailable()));

            final String supportedDevices = Settings.getString("CONFIG_beacon_meridian_android_devices");
            // A null or empty device list lets every model through isVersionSupported, and the
            // denied list falls back to empty, which denies nothing.
            final String deniedOsVersions = Settings.getStringOrDefault("CONFIG_beacon_meridian_android_denied_os_versions", "");
            boolean isVersionSupported = this.presenter.isVersionSupported(supportedDevices, deniedOsVersions);
            items.add(new StatusItem(
                    "Android version (" + Build.VERSION.SDK_INT + ")",
                    isVersionSupported ? "Supported" : "Not supported",
                    isVersionSupported));

            // A passing version check shows the Bluetooth LE and patch rows. A failing one instead
            // shows the inputs to the check, all marked as failing.
            if (isVersionSupported) {
                items.add(new StatusItem(
                        "Bluetooth Low Energy",
                        hasBluetoothLe ? "Supported" : "Not supported",
                        hasBluetoothLe));

                // The fallback JSON holds a single sdk 23 entry, so without this setting only API
                // 23 devices get patch rows.
                this.presenter.addSecurityPatchRows(
                        items,
                        Settings.getStringOrDefault("CONFIG_beacon_meridian_android_minimum_security_patch", "[ { \"sdk\":\"23\", \"security_patch\":\"2016-03-01\"} ]"));
            } else {
                items.add(new StatusItem(
                        "Supported android devices",
                        supportedDevices,
                        false));

                items.add(new StatusItem(
                        "Android device name",
                        Build.MODEL,
                        false));

                items.add(new StatusItem(
                        "Supported android versions",
                        deniedOsVersions,
                        false));
            }
        }

        // Gimbal Settings
        if (isGimbalIncluded) {
            // Same layout as the section above, but the device and OS lists come from AppConfig
            // and there is no internet row.
            items.add(new HeaderItem("Gimbal Settings"));

            items.add(new StatusItem(
                    "Gimbal config",
                    "CONFIG_beacon_gimbal_all_enable",
                    Settings.getBoolean("CONFIG_beacon_gimbal_all_enable", false)));

            final String key = Settings.getString("AUTH_gimbal_api_key");
            items.add(new StatusItem(
                    "AUTH_gimbal_api_key",
                    key,
                    !TextUtils.isEmpty(key)));

            final String attribute = Settings.getStringOrDefault("CONFIG_beacon_geofence_attribute", "UA_Geofence");
            // The row passes whenever the returned attribute is non-empty; the fallback value
            // passed here is non-empty.
            items.add(new StatusItem(
                    "CONFIG_beacon_geofence_attribute",
                    attribute,
                    !TextUtils.isEmpty(attribute)));

            final String supportedDevices = AppConfig.beaconAndroidDevices();
            final String deniedOsVersions = AppConfig.beaconAndroidDeniedOsVersions();
            boolean isVersionSupported = this.presenter.isVersionSupported(supportedDevices, deniedOsVersions);
            items.add(new StatusItem(
                    "Android version (" + Build.VERSION.SDK_INT + ")",
                    isVersionSupported ? "Supported" : "Not supported",
                    isVersionSupported));

            if (isVersionSupported) {

                items.add(new StatusItem(
                        "Bluetooth Low Energy",
                        hasBluetoothLe ? "Supported" : "Not supported",
                        hasBluetoothLe));

                this.presenter.addSecurityPatchRows(
                        items,
                        Settings.getStringOrDefault("CONFIG_beacon_gimbal_android_minimum_security_patch", "[ { \"sdk\":\"23\", \"security_patch\":\"2016-03-01\"} ]"));

            } else {
                items.add(new StatusItem(
                        "Supported android devices",
                        supportedDevices,
                        false));

                items.add(new StatusItem(
                        "Android device name",
                        Build.MODEL,
                        false));

                items.add(new StatusItem(
                        "Supported android versions",
                        deniedOsVersions,
                        false));
            }
        }

        // Returned on the background thread; onPostExecute receives it on the main thread.
        return items;
    }
}
