package app.core.db.query;

import android.location.Location;
import android.text.TextUtils;

/**
 * Reads a position kept as two decimal strings (a Nav's lat and lng params).
 */
public final class LocationParser {

    private LocationParser() {
    }

    /**
     * @return a Location at lat, lng, or null when either is missing or not a number
     */
    public static Location parse(String lat, String lng) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return null;
        }
        try {
            Location location = new Location("nav");
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
