/*
 * Caches beacon actions in memory, keyed by serial, after reading every row of the beacon_action
 * table. loadActions empties the map, queries the columns listed by getColumns, turns each row
 * into a Builder and then a BeaconAction, and stores it. getAction then answers lookups from that
 * map. The cursor indices in loadActions depend on the exact column order that getColumns returns,
 * so the two must be changed together.
 */
package app.beacon;

import android.database.Cursor;

import app.data.DataStore;

import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * A cache of the serial to action.
 * <p/>
 * In theory, a serial can *only* be associated w/ one action, so using a map makes things much
 * simpler.
 */
public class BeaconActionStore implements DataStore<BeaconAction> {

    private static String TABLE_NAME = "beacon_action";
    private static final String TAG = "h";
    /**
     * Keyed by serial, so a later row with the same serial replaces the earlier one. A concurrent
     * map lets getAction run on other threads while a load is in progress.
     */
    private final Map<String, BeaconAction> actionsBySerial;

    public BeaconActionStore() {
        actionsBySerial = new ConcurrentHashMap<>();
    }

    /**
     * Get an action by the serial
     *
     * @param serial The serial key
     * @return The action (or null)
     */
    public BeaconAction getAction(String serial) {
        // Returns null until loadActions has stored an action for this serial.
        return actionsBySerial.get(serial);
    }

    public void loadActions(SQLiteDatabase db) {

        if (db == null) {
            Logger.warn(this, "Database is null");
            return;
        }

        // The map is emptied before the query, so a reader during a reload sees only the rows read
        // so far. If the query throws SQLiteException, only the rows stored before the exception
        // remain.
        actionsBySerial.clear();
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_NAME, getColumns(), null, null, null, null, null);

            while (cursor.moveToNext()) {
                BeaconAction.Builder builder = new BeaconAction.Builder();
                builder.serial = cursor.getString(0);
                builder.message = cursor.getString(1);
                builder.deeplinkUrl = cursor.getString(2);

                builder.timeStart = (cursor.isNull(3)) ? null : DateUtils2.parse(cursor.getString(3));

                builder.timeStop = (cursor.isNull(4)) ? null : DateUtils2.parse(cursor.getString(4));

                RegionEventType triggerType = null;

                // Flag columns count as true only when they are non-null and non-zero.
                boolean isDepartureTrigger =
                        !cursor.isNull(5) && cursor.getInt(5) != 0;
                boolean isArrivalTrigger = !cursor.isNull(6) && cursor.getInt(6) != 0;
                long minLingerSeconds = cursor.getLong(7);

                // Dwell takes precedence over departure, which takes precedence over arrival, and
                // with none set the type stays null. For example, linger_seconds 30 with
                // on_departure 1 yields DWELL and a minimum dwell of 30000 ms.
                if (minLingerSeconds > 0L) {
                    triggerType = RegionEventType.DWELL;
                } else if (isDepartureTrigger) {
                    triggerType = RegionEventType.DEPARTURE;
                } else if (isArrivalTrigger) {
                    triggerType = RegionEventType.ARRIVAL;
                }

                builder.triggerType = triggerType;
                builder.fallbackDeeplinkUrl = cursor.getString(8);
                builder.fallbackMessage = cursor.getString(9);

                builder.backgroundModeEnabled = (!cursor.isNull(10) && cursor.getInt(10) != 0);
                builder.inRange = (!cursor.isNull(11) && cursor.getInt(11) != 0);
                builder.trackingFootFall = (!cursor.isNull(12) && cursor.getInt(12) != 0);

                // The column holds seconds, so 60 becomes 60000 ms. A value of 0 makes
                // BeaconTriggerTracker.shouldTrigger allow the action only once.
                builder.triggerFrequencyMillis = TimeUnit.SECONDS.toMillis(cursor.getLong(13));
                // secs -> millis
                builder.minDwellTimeMillis = 1000 * minLingerSeconds;

                // A value of 0 makes BeaconAction.matchesRssi accept any signal.
                builder.minRssi = cursor.getInt(14);
                builder.maxRssi = cursor.getInt(15);

                builder.description = cursor.getString(16);

                final BeaconAction action = new BeaconAction(builder);
                actionsBySerial.put(builder.serial, action);
            }
        } catch (SQLiteException e) {
            Logger.error(TAG, "loadFromDatabase", e);
        } finally {
            CursorUtils2.closeQuietly(cursor);
        }
    }

    private String[] getColumns() {

        // The order is fixed: index n in loadActions reads the nth name here, so inserting a
        // column shifts every later index.
        String[] columns = new String[] {
                "serial", "message", "deep_link_url", "trigger_time_start", "trigger_time_stop",

                // trigger type
                "on_departure", "on_arrival", "linger_seconds",

                // fallback link
                "fallback_deep_link_url", "fallback_message",

                // background mode support
                "background_mode",

                // in range support
                "in_range",

                // track coverage
                "track_footfall",

                // trigger frequency
                CursorUtils.columnOrDefault(TABLE_NAME, "trigger_frequency", "0", "trigger_frequency"),

                // trigger range
                "trigger_min_rssi", "trigger_max_rssi",

                "description"
        };

        return columns;
    }
}
