package app.beacon;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.util.CursorUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * This is the in-memory store for beacon data.
 */
public class BeaconDataManager implements AppConfig.Listener {

    private BeaconActionStore actionStore;
    private BeaconLinkStore linkStore;
    private BeaconDeviceStore deviceStore;

    /**
     * Registers itself so each data change reloads all three stores.
     */
    public BeaconDataManager() {
        AppConfig.addListener(this);
    }

    /**
     * Get the action store
     *
     * @return The action store
     */
    public BeaconActionStore getActionStore() {
        if (actionStore == null) {
            actionStore = new BeaconActionStore();
        }

        return actionStore;
    }

    /**
     * Get the device store
     *
     * @return The device store
     */
    public BeaconDeviceStore getDeviceStore() {
        if (deviceStore == null) {
            deviceStore = new BeaconDeviceStore(this);
        }

        return deviceStore;
    }

    /**
     * Get the link store
     *
     * @return The link store
     */
    public BeaconLinkStore getLinkStore() {
        if (linkStore == null) {
            linkStore = new BeaconLinkStore(this);
        }

        return linkStore;
    }

    @Override
    public void onDataChanged() {
        CursorUtils db = DatabaseManager.getDatabase();

        // With no database nothing is reloaded, and the stores keep their previous contents.
        if (db != null) {
            SQLiteDatabase sqlite = db.getSqliteDatabase();

            BeaconActionStore actionStore = getActionStore();
            BeaconDeviceStore deviceStore = getDeviceStore();
            BeaconLinkStore linkStore = getLinkStore();

            // invalidate in sequence
            actionStore.loadActions(sqlite);
            deviceStore.loadDevices(sqlite);
            // Must run last: loadLinks resolves actions by serial and devices by label from the
            // other two stores, so running it earlier would drop links.
            linkStore.loadLinks(sqlite);
        }
    }
}
