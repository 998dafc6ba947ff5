package app.beacon;

import android.database.Cursor;

import app.appinfo.Marker;

import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * A cache of beacon devices to actions and actions to devices.
 * <p/>
 * Note that this is a 1:m relationship -- so two maps -- one from device serial to set of actions
 * and one from action serial to set of devices.
 */
public class BeaconLinkStore implements Marker {

    private static final String TAG = "y";

    private static final String[] LINK_COLUMNS =
            { "beacon_action", "beacon_device" };

    private final BeaconDataManager dataManager;

    // maps an action serial to the set of beacons
    private Map<String, Set<BeaconDevice>> devicesByActionSerial;
    // maps beacon device *labels* to a set of beacon actions
    private Map<String, Set<BeaconAction>> actionsByDevice;

    protected BeaconLinkStore(BeaconDataManager dataManager) {

        this.devicesByActionSerial = new ConcurrentHashMap<>();
        this.actionsByDevice = new ConcurrentHashMap<>();
        this.dataManager = dataManager;
    }

    /**
     * Get all the links for a given device
     *
     * @param key The serial for the device
     * @return A set of linked actions
     */
    public Set<BeaconAction> getActionsForDevice(String key) {
        // The key is matched against the beacon_device column of the links table, which loadLinks
        // resolves as a device label.
        Set<BeaconAction> actions = actionsByDevice.get(key);

        if (actions == null) {
            // With no links a new empty set is returned, and adding to it does not change the
            // store; a found set is the stored one itself.
            actions = new HashSet<>();
        }

        return actions;
    }

    public void loadLinks(SQLiteDatabase db) {

        if (db == null) {
            Logger.warn(this, "Database is null");
            return;
        }

        // Cleared first, so a failed query leaves no links or only some.
        devicesByActionSerial.clear();
        actionsByDevice.clear();

        // Both stores must already be loaded, or the lookups below find nothing.
        BeaconActionStore actionStore = dataManager.getActionStore();
        BeaconDeviceStore deviceStore = dataManager.getDeviceStore();
        Cursor cursor = null;

        try {
            cursor = db.query("beacon_device_beacon_action_links", LINK_COLUMNS, null, null, null,
                    null, null);

            while (cursor.moveToNext()) {
                // Index 1 is beacon_device and index 0 is beacon_action, per the order of
                // LINK_COLUMNS.
                String deviceKey = cursor.getString(1);
                String actionKey = cursor.getString(0);

                // actions by device
                Set<BeaconAction> actions = actionsByDevice.get(deviceKey);
                if (actions == null) {
                    actions = new HashSet<>();
                }

                BeaconAction action = actionStore.getAction(actionKey);
                if (action != null) {
                    actions.add(action);
                }

                // Stored even when the action is unknown, so a device can map to an empty set.
                actionsByDevice.put(deviceKey, actions);

                // devices by action serial
                Set<BeaconDevice> devices = devicesByActionSerial.get(actionKey);
                if (devices == null) {
                    devices = new HashSet<>();
                }

                // A linear label scan for each row, so loading costs rows times devices.
                BeaconDevice device = deviceStore.getDeviceByLabel(deviceKey);
                if (device != null) {
                    devices.add(device);
                }

                devicesByActionSerial.put(actionKey, devices);
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "loadFromDatabase", e);
        } finally {
            CursorUtils2.closeQuietly(cursor);
        }
    }
}
