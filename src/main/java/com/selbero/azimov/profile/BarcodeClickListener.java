/*
 * Click handler for the registration tile. It first makes sure the attendee database exists. Then,
 * only when a QR code is stored, it builds a dialog fragment from the tile's route and posts it on
 * the event bus under the tag "barcode_viewer".
 */
package com.selbero.azimov.profile;

import android.text.TextUtils;
import android.view.View;

import app.appinfo.Product;

import com.selbero.azimov.events.BarcodeViewerEvent;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.SyncPrefs;

class BarcodeClickListener implements View.OnClickListener{
    final RegistrationTile tile;
    final androidx.fragment.app.FragmentActivity activity;

    BarcodeClickListener(RegistrationTile tile, androidx.fragment.app.FragmentActivity activity) {
        this.tile = tile;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // True means there is no database yet and a login-or-skip flow was started, so this click
        // ends here.
        if (tile.requireLogin(activity)) {
            return;
        }

        // With an empty or null QR code the click does nothing.
        if (!TextUtils.isEmpty(SyncPrefs.getQrCode())) {
            Nav nav = tile.getRoute();
            androidx.fragment.app.DialogFragment fragment = Product.getInstance().createFragment(nav);
            EventBus.post(new BarcodeViewerEvent(fragment, "barcode_viewer"));
        }

    }
}
