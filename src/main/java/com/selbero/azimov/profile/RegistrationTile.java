/*
 * Profile tile built from a URL that also supplies its route. Its click opens a barcode viewer
 * through BarcodeClickListener instead of navigating.
 */
package com.selbero.azimov.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;

import java.net.URI;

public class RegistrationTile extends Tile {

    private String url;

    public RegistrationTile(String title, String url) {
        super(title);
        this.url = url;
    }


    @Override
    public Nav getRoute() {
        // URI.create throws IllegalArgumentException for a malformed url, so a bad value fails
        // when the route is built.
        return new Nav(URI.create(url));
    }

    @Override
    public View.OnClickListener getClickListener(androidx.fragment.app.FragmentActivity activity) {
        return new BarcodeClickListener(this, activity);
    }

    @Override
    public boolean isAvailable(Context context) {
        // Hidden only when the attendee database exists and no QR code is stored; with no database
        // the tile shows, and a click starts login.
        return !AttendeeSync.getInstance().hasDb() || !TextUtils.isEmpty(SyncPrefs.getQrCode());
    }

    @Override
    public int getPadding() {
        return DrawableIds.ic_my_profile_registration;
    }


}
