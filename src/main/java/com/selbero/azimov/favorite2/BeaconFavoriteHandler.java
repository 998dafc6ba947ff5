/*
 * Handles a beacon detection by resolving the Nav's model. When the model exists and is not
 * searchable, it calls the model's onStop with the app context and tracks a "Set Favourite
 * Automatically" analytics event with the model's name. A null or searchable model leads to no
 * action.
 */
package com.selbero.azimov.favorite2;

import app.appinfo.Product;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.DataObject;

public class BeaconFavoriteHandler {

    public void onBeaconDetected(Nav nav) {

        DataObject dataObject = nav.resolveModel();
        if (dataObject != null) {

            if (dataObject.isSearchable()) {
                return;
            }
            dataObject.onStop(Controller.getContext());

            Product.getInstance().getAnalytics().track(
                    new SettingsEvent("Beacons", "Set Favourite Automatically", dataObject.name()));
        }
    }
}
