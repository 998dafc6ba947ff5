/*
 * Positive-button handler of the rate dialog. It logs a settings analytics event under the app
 * name and opens the market page titled with the rate_this_app string plus "...". It then records
 * in preferences that the market was opened.
 */
package com.selbero.azimov.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.util.AppUtil;

class RateClickListener implements DialogInterface.OnClickListener {

    final RateDialogFragment dialog;
    final Activity activity;

    RateClickListener(RateDialogFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        String appName = AppConfig.getAppName(activity);
        // Analytics
        Product.getInstance().getAnalytics().track(new SettingsEvent(appName,
                "Rate this App",
                ""));
        // open market page
        String title = activity.getString(StringRes.rate_this_app) + "...";
        AppUtil.openMarketPage(activity, title);

        // Written only after openMarketPage returns, so the flag follows the attempt to open the
        // store.
        Preferences.getInstance().setBoolean("market_opened", true);
    }

}
