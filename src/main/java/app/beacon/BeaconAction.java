package app.beacon;

import android.text.TextUtils;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.util.DateUtils2;

import java.net.URI;
import java.util.Date;

/**
 * The beacon action model class.
 */
public class BeaconAction {

    /**
     * Model builder for the beacon action.
     */
    public static class Builder {

        String serial = null;
        String message = null;
        /**
         * Starts as empty rather than null; the constructor also turns a null into "", so
         * getDeeplinkUrl never returns null.
         */
        String deeplinkUrl = "";
        String fallbackDeeplinkUrl = "";
        RegionEventType triggerType = null;
        Date timeStart = null;
        Date timeStop = null;
        long minDwellTimeMillis = 0;
        String fallbackMessage = null;
        boolean backgroundModeEnabled = false;
        boolean inRange = false;
        boolean trackingFootFall = false;
        /**
         * Left at 0 unless set; the tracker treats a frequency of 0 or less as trigger once only.
         */
        long triggerFrequencyMillis;
        /**
         * 0 means no RSSI limit: matchesRssi then accepts any signal.
         */
        int minRssi;
        int maxRssi;
        String description;
    }

    private final String serial;

    private final String message;

    private final String deeplinkUrl;
    private final String fallbackDeeplinkUrl;
    private final String fallbackMessage;
    private final Date timeStart;
    private final Date timeStop;

    private final RegionEventType triggerType;
    private final long minDwellTimeMillis;

    private final boolean backgroundModeEnabled;
    private final boolean inRange;
    private final boolean trackingFootFall;

    private final long triggerFrequencyMillis;

    /**
     * Min RSSI that has to be met to trigger the beacon (optional)
     */
    private final int minRssi;

    private final String description;

    /**
     * Constructor.
     */
    public BeaconAction(Builder builder) {
        serial = builder.serial;
        triggerType = builder.triggerType;
        timeStart = builder.timeStart;
        timeStop = builder.timeStop;
        minDwellTimeMillis = builder.minDwellTimeMillis;
        message = builder.message;
        fallbackMessage = builder.fallbackMessage;

        // Only the primary URL is changed from null to ""; fallbackDeeplinkUrl is copied as given
        // and may be null.
        if (builder.deeplinkUrl != null) {
            deeplinkUrl = builder.deeplinkUrl;
        } else {
            deeplinkUrl = "";
        }

        fallbackDeeplinkUrl = builder.fallbackDeeplinkUrl;
        backgroundModeEnabled = builder.backgroundModeEnabled;
        inRange = builder.inRange;
        trackingFootFall = builder.trackingFootFall;

        triggerFrequencyMillis = builder.triggerFrequencyMillis;
        minRssi = builder.minRssi;
        description = builder.description;
    }

    /**
     * Does the provided RSSI match?
     * @param rssi The provided RSSI signal
     * @return true if it matches (or no min rssi set)
     */
    public boolean matchesRssi(int rssi) {
        // signal strength values are NEGATIVE SO THAT ACTUALLY INVERTS WHAT WE'RE THINKING
        return minRssi < 0 && minRssi < rssi || minRssi == 0;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFallbackDeeplinkUrl() {
        return fallbackDeeplinkUrl;
    }

    public String getFallbackMessage() {
        return fallbackMessage;
    }

    public String getMessage() {
        return message;
    }

    public long getMinDwellTimeMillis() {
        return minDwellTimeMillis;
    }

    /**
     * Get the navigation element associated w/ this action.
     *
     * @return The destination or null
     */
    public Nav getDeeplink() {

        // The primary URL wins; the fallback is used only when the primary is null or empty, and
        // null comes back when both are.
        String targetUrl = deeplinkUrl;

        // use the fallback?
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = fallbackDeeplinkUrl;
        }

        // do nothing?
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }

        // URI.create throws IllegalArgumentException for a malformed URL instead of returning
        // null.
        return new Nav(URI.create(targetUrl));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BeaconAction action = (BeaconAction) o;

        // Identity is the serial alone: two actions with the same serial are equal whatever their
        // other fields. A null serial throws NullPointerException here.
        return serial.equals(action.serial);
    }

    /**
     * @return The serial of this action
     */
    public String getSerial() {
        return serial;
    }

    /**
     * The frequency in milliseconds
     */
    public long getTriggerFrequencyMillis() {
        return triggerFrequencyMillis;
    }

    /**
     * @return The trigger type (e.g. dwell/arrival/departure)
     */
    public RegionEventType getTriggerType() {
        return triggerType;
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals, since sets of actions rely on both.
        return serial.hashCode();
    }

    /**
     * True if this can be triggered while app is in background
     *
     * @return true if it can be triggered while app is in background
     */
    public boolean isBackgroundModeEnabled() {
        return backgroundModeEnabled;
    }

    /**
     * True if this can be triggered while IN a region.
     *
     * @return true if it can be triggered while in range
     */
    public boolean isInRange() {
        return inRange;
    }

    /**
     * Is the current date and time within the action time range.
     *
     * @return true if the action is valid for this moment.
     */
    public boolean isWithinTimeWindow() {

        Date now = DateUtils2.now();

        // Both ends are inclusive and a null bound is open; e.g. start 10:00, stop 11:00, now
        // 11:00 gives true.
        if ((timeStart == null || timeStart.before(now) || timeStart.equals(now)) && (timeStop == null
                || timeStop.after(now) || timeStop.equals(now))) {
            return true;
        }

        return false;
    }

    /**
     * @return True if the deeplink attached to this action is a smart notification
     */
    public boolean hasDeeplink() {
        Nav nav = getDeeplink();

        // True only for a smart notification, not for any link that resolves.
        return nav != null && nav.isSmartNotification();
    }

    /**
     * @return True if the coverage is being tracked with this action.
     */
    public boolean isTrackingFootFall() {
        return trackingFootFall;
    }

    @Override
    public String toString() {
        return "BeaconAction{" +
                "mSerial=" + serial +
                ", mTriggerType=" + triggerType +
                ", mTimeStart=" + timeStart +
                ", mTimeStop=" + timeStop +
                ", mMinDwellTimeInMilli=" + minDwellTimeMillis +
                ", mMessage='" + message + '\'' +
                ", mFallbackMessage='" + fallbackMessage + '\'' +
                ", mDeeplinkUrl='" + deeplinkUrl + '\'' +
                ", mFallbackDeeplinkUrl='" + fallbackDeeplinkUrl + '\'' +
                ", mIsBackgroundModeEnabled=" + backgroundModeEnabled +
                ", mIsInRange=" + inRange +
                ", mIsTrackingFootFall=" + trackingFootFall +
                ", mTriggerFrequencyMilliseconds=" + triggerFrequencyMillis +
                ", mDescription=" + description +
                '}';
    }

    /**
     * Get the key to use for serialization purposes
     *
     * @return The key to use
     */
    public String getSerialKey() {

        // get the serial
        String key = serial;

        // augment w/ the content key?
        Nav nav = new Nav(URI.create(deeplinkUrl));
        // Uses only the primary URL, never the fallback.
        DataObject model = nav.resolveModel();

        if (nav.isCurrentEvent() && model instanceof EventItem2) {
            // Example: serial "abc" with a current-event link to an item whose identifier is 42
            // gives "abc_42".
            key = key + "_" + model.getIdentifier();
        }

        return key;
    }
}
