/*
 * Caches beacon devices keyed by serial, built from the beacon_device table. loadDevices reads
 * every row into a fresh list through queryDevices, then replaces the map contents in one
 * synchronized block. Lookups by serial read the map directly, while lookups by label scan it.
 * Each device is a BeaconRule built with the owning BeaconDataManager.
 */
package app.beacon;

import android.database.Cursor;

import app.appinfo.Marker;
import app.data.DataStore;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * A cache of BeaconDevice objects
 */
public class BeaconDeviceStore implements DataStore<BeaconDevice>, Marker {

    private static final String TAG = "q";
    private final Map<String, BeaconDevice> devicesBySerial;
    /**
     * Passed into every BeaconRule created in queryDevices.
     */
    private final BeaconDataManager dataManager;

    protected BeaconDeviceStore(BeaconDataManager dataManager) {
        devicesBySerial = new ConcurrentHashMap<>();
        this.dataManager = dataManager;
    }

    /**
     * Note that this is currently an inefficient lookup -- should be based on original_serial
     *
     * @param label The label in the master
     * @return The beacon
     */
    public BeaconDevice getDeviceByLabel(String label) {
        // A null or empty label returns null without scanning.
        if (AppUtil.isNotEmpty(label)) {
            BeaconDevice out = null;

            // Linear scan. When two devices share a label, the first one met in map iteration
            // order is returned.
            for (Map.Entry<String, BeaconDevice> entry : devicesBySerial.entrySet()) {
                BeaconDevice deviceToCheck = entry.getValue();

                if (label.equals(deviceToCheck.getLabel())) {
                    out = deviceToCheck;
                    break;
                }
            }

            return out;
        }

        return null;
    }

    /**
     * Get a device by the serial
     *
     * @param serial The serial to lookup
     * @return The beacon (or null)
     */
    public BeaconDevice getDeviceBySerial(String serial) {
        return devicesBySerial.get(serial);
    }

    /**
     * Sync the devices
     * @param db The database to load from
     */
    public void loadDevices(SQLiteDatabase db) {

        if (db == null) {
            Logger.warn(this, "Database is null");
            return;
        }

        // The query runs before the map is touched. If it fails, the list comes back empty, so the
        // map ends up empty as well.
        List<BeaconDevice> newDevices = queryDevices(db, getColumns(), "beacon_device");

        // Clear and refill happen together under the map's own lock. A later row with the same
        // serial replaces an earlier one.
        synchronized (devicesBySerial) {
            devicesBySerial.clear();

            for (BeaconDevice device : newDevices) {
                devicesBySerial.put(device.getSerial(), device);
            }
        }
    }

    private String[] getColumns() {

        return new String[] {
                "serial", "major", "minor", "label",
                CursorUtils.columnOrDefault("beacon_device", "original_serial", "-1",
                        "original_serial")};
    }

    private List<BeaconDevice> queryDevices(SQLiteDatabase db, String[] projection,
            String tableName) {

        List<BeaconDevice> beacons = new ArrayList<>();
        Cursor cursor = null;

        try {
            // The cursor indices below follow the order of the projection built by getColumns.
            cursor = db.query(tableName, projection, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String serial = cursor.getString(0);
                String major = cursor.getString(1);
                String minor = cursor.getString(2);
                String label = cursor.getString(3);
                String originalSerial = cursor.getString(4);

                BeaconDevice beacon = new BeaconRule(dataManager, serial, major, minor, label,
                        originalSerial);

                beacons.add(beacon);
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "getBeaconDevicesFromCursor", e);
        } finally {
            CursorUtils2.closeQuietly(cursor);
        }

        // Holds every row read before any SQLiteException, and is empty if the query itself
        // failed.
        return beacons;
    }
}
