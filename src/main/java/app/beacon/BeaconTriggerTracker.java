package app.beacon;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.beacon.InRangeBeaconActionsChangedEvent;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep track of when a trigger last occurred to force a cooldown.
 */
public class BeaconTriggerTracker {

    private PreferenceStore preferences;
    /**
     * Action serial to last trigger time in millis; loadState restores it from preferences.
     */
    private Map<String, Long> lastTriggerTimes = new ConcurrentHashMap<>();
    private String prefsSuffix;
    /**
     * Iteration needs the set's own lock, as getActiveBeacons takes.
     */
    private final Set<Venue> activeBeacons = Collections.synchronizedSet(new HashSet<>());

    /**
     * Constructor.
     *
     * @param preferences The preferences to load/store in
     */
    public BeaconTriggerTracker(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /**
     * Update the beacon trigger status of the current action we're in
     *
     * @param action The action to update
     */
    private void updateActiveBeacons(BeaconAction action) {
        // what model class is this thing referring to?
        Nav nav = action.getDeeplink();

        if (nav != null) {
            // skip to the venue level and stop
            Venue venue = nav.getSerialModel();

            if (venue != null) {
                // check the type and re-compute the active list
                switch (action.getTriggerType()) {
                    case DWELL:
                    case ARRIVAL:
                        // A venue is added once however many dwell or arrival events arrive, and a
                        // single departure removes it.
                        activeBeacons.add(venue);
                        break;

                    case DEPARTURE:
                        activeBeacons.remove(venue);
                        break;

                    default:
                        break;
                }

                // notify
                EventBus.post(new InRangeBeaconActionsChangedEvent());
            }
        }
    }

    public void clearActive() {
        activeBeacons.clear();
    }

    /**
     * Record when a trigger was fired.
     *
     * @param action The action that triggered
     */
    public synchronized void recordTrigger(BeaconAction action) {

        // we're storing serialization information -- this is the pair of serial/timestamp
        String serial = action.getSerial();
        long ts = System.currentTimeMillis();
        SerializedTrigger trigger = new SerializedTrigger(serial, ts);

        // add the serialized value
        String prefsKey = getPreferenceKey();
        // Each trigger adds a new serial___timestamp entry; earlier entries for the same serial
        // stay in the set. The method is synchronized, so two triggers do not interleave this
        // read-modify-write.
        Set<String> triggers = new HashSet<>(preferences.getStringSet(prefsKey, new HashSet()));
        triggers.add(trigger.serialize());
        preferences.putStringSet(prefsKey, triggers);

        lastTriggerTimes.put(action.getSerial(), System.currentTimeMillis());
    }

    /**
     * Track in-range entry
     *
     * @param action The action that is in range
     */
    public void onInRange(BeaconAction action) {
        // note that we *only* track "in range" if the action is "in range" for coverage tracking

        if (action != null && action.isInRange()) {
            // Only actions flagged in range change the active list; all others are ignored.
            updateActiveBeacons(action);
        }
    }

    /**
     * Get the map of last trigger times
     *
     * @return A map of beacon serial to last trigger time
     */
    public Map<String, Long> getLastTriggerTimes() {
        // Returns the live map, not a copy, so clearTriggers empties what callers hold.
        return lastTriggerTimes;
    }

    /**
     * Get a list of the tracked "active" triggers.
     *
     * @return A list of venues that are in progress.
     */
    public List<Venue> getActiveBeacons() {

        synchronized (activeBeacons) {
            // Returns a snapshot that callers can iterate without the lock.
            return new ArrayList<>(activeBeacons);
        }
    }

    /**
     * Should this beacon be triggered?
     *
     * @param action The action
     * @return True if the minimum trigger cooldown has passed (or it has never triggered before).
     */
    public boolean shouldTrigger(BeaconAction action) {

        // never trigger for null
        if (action == null) {
            return false;
        }

        // Example: frequency 60000, last run at T: at T+30000 it returns false, and from T+60000
        // on it returns true.
        Long lastRun = lastTriggerTimes.get(action.getSerial());

        if (lastRun != null) {
            // if there is no frequency, then this rule only runs once and we have already seen a trigger
            long targetFrequency = action.getTriggerFrequencyMillis();

            // if none set it only triggers once
            if (targetFrequency <= 0L) {
                return false;
            }

            // if this trigger is not outside the target frequency, then ignore it
            if ((System.currentTimeMillis() - lastRun) < targetFrequency) {
                return false;
            }
        }

        // default behavior is to trigger this rule
        return true;
    }

    /**
     * How many currently active beacons are there?
     *
     * @return The number of "in range" beacons
     */
    public int getActiveCount() {
        return activeBeacons.size();
    }

    public void loadState(String prefsSuffix) {
        // Until this runs, the suffix is null and the preference key ends in the text "null".
        this.prefsSuffix = prefsSuffix;

        // load from prefs
        Set<String> triggers = preferences.getStringSet(getPreferenceKey(), new HashSet());
        for (String s : triggers) {
            SerializedTrigger trigger = new SerializedTrigger(s);

            // Entries that fail to parse keep a null serial and are skipped. An unparseable number
            // leaves the timestamp at 0, so the cooldown counts as long past.
            if (AppUtil.isNotEmpty(trigger.serial)) {
                Long existing = lastTriggerTimes.get(trigger.serial);
                if (existing == null || existing < trigger.timestamp) {
                    lastTriggerTimes.put(trigger.serial, trigger.timestamp);
                }
            }
        }
    }

    String getPreferenceKey() {
        // Different suffixes keep separate trigger histories in the same preference store.
        return "PREFS_BEACON_TRIGGER_SERIALIZATION" + prefsSuffix;
    }

    public void clearTriggers() {
        // Clears memory only; the stored entries return on the next loadState.
        lastTriggerTimes.clear();
    }

    /**
     * Serialized trigger to use
     */
    protected static class SerializedTrigger {

        private String serial;
        private long timestamp;

        /**
         * Ctor for pair
         *
         * @param serial    The serial of the item
         * @param timestamp The ts
         */
        public SerializedTrigger(String serial, long timestamp) {
            this.serial = serial;
            this.timestamp = timestamp;
        }

        /**
         * Ctor from serialization
         *
         * @param serialization The serialized form
         */
        public SerializedTrigger(String serialization) {
            parse(serialization);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SerializedTrigger that = (SerializedTrigger) o;

            return timestamp == that.timestamp && (serial != null ? serial.equals(that.serial)
                    : that.serial == null);
        }

        @Override
        public int hashCode() {
            int result = serial != null ? serial.hashCode() : 0;
            result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
            return result;
        }

        /**
         * Get the serialization of this token
         *
         * @return The serialization
         */
        public String serialize() {
            // Example: serial "abc" at 1000 gives "abc___1000".
            return serial + "___" + timestamp;
        }

        /**
         * Parse the serialized value
         *
         * @param serial The serialization form
         */
        public void parse(String serial) {
            if (AppUtil.isNotEmpty(serial)) {
                String[] parts = serial.split("___");

                // A serial that itself contains "___" splits into more than two parts and is
                // ignored.
                if (parts.length == 2) {
                    this.serial = parts[0];

                    try {
                        timestamp = Long.parseLong(parts[1]);
                    } catch (NumberFormatException e) {
                        Logger.warn(this, "Invalid time " + parts[1]);
                    }
                }
            }
        }
    }
}
