/*
 * Geographic helpers: an ellipsoid radius at a given latitude, a bounding rectangle around a
 * location, a choice of imperial units by locale, and conversions between saved coordinates,
 * Location and LatLng.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;

import app.strings.DeviceInfo;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Utilities for dealing with Geolocations
 */
public final class GeoUtils {

    /**
     * Takes latitude in radians and returns the geocentric radius sqrt(((a²cos)² + (b²sin)²) / ((a
     * cos)² + (b sin)²)) in meters; at 0 it gives a = 6378137, at π/2 it gives b.
     */
    public static double earthRadiusAtLatitude(final double latitude) {
        final double a = 6378137.0; // meters
        // Product of the equatorial and polar radii, from which b is derived below.
        final double ab = 4.05442370444651E13;

        final double b = ab / a; // polar radius in meters

        final double leftCos = a * a * Math.cos(latitude);
        final double leftSin = b * b * Math.sin(latitude);
        final double rightCos = a * Math.cos(latitude);
        final double rightSin = b * Math.sin(latitude);

        final double left = leftCos * leftCos + leftSin * leftSin;
        final double right = rightCos * rightCos + rightSin * rightSin;

        return Math.sqrt(left / right);
    }

    /**
     * Whether the default locale's country is US or GB.
     */
    public static boolean usesImperialUnits() {
        String country = Locale.getDefault().getCountry();

        return "US".equals(country) || "GB".equals(country);
    }

    /**
     * Calculates the bounds of a rectangle centered on the given location with the given radius.
     *
     * @param point The location
     * @param radius The radius in kilometers
     * @return The rectangle
     */
    public static RectF boundingBox(final Location point, final double radius) {
        final double pointLatRadians = Math.toRadians(point.getLatitude());
        final double atLongRadians = Math.toRadians(point.getLongitude());
        // Kilometers to meters, since earthRadiusAtLatitude works in meters.
        final double adjustedRadius = radius * 1000;
        final double radiusAtPointsLat = earthRadiusAtLatitude(pointLatRadians);
        final double radiusTimesCosinePointsLat = radiusAtPointsLat
                * Math.cos(pointLatRadians);

        final RectF region = new RectF();

        // Example: 1 km at the equator gives 1000 / 6378137 ≈ 0.000157 rad ≈ 0.00898°, so top is
        // the southern (smaller) edge and bottom the northern one.
        double latRadians = adjustedRadius / radiusAtPointsLat;
        region.top = (float) (Math.toDegrees(pointLatRadians - latRadians));
        region.bottom = (float) (Math
                .toDegrees(pointLatRadians + latRadians));

        // The longitude span widens by 1/cos(lat) and grows without bound toward the poles.
        double longRadians = adjustedRadius / radiusTimesCosinePointsLat;
        region.left = (float) (Math.toDegrees(atLongRadians - longRadians));
        region.right = (float) (Math.toDegrees(atLongRadians + longRadians));

        return region;
    }

    public static LatLng getSavedLatLng() {
        final double saved_lat = DeviceInfo.getSavedLatitude();
        final double saved_lon = DeviceInfo.getSavedLongitude();
        // -1 in either saved coordinate means no saved position and yields null, so a real
        // coordinate of exactly -1 also reads as none.
        return -1 == saved_lat || -1 == saved_lon ? null : new LatLng(saved_lat,
                saved_lon);
    }

    public static Location toLocation(final Double lat, final Double lon) {
        if (lat == null || lon == null)
            return null;

        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    public static String formatLocation(final Context context, final Location loc) {
        return "";
    }
}
