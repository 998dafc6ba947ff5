/*
 * Runs registration-style favoriting for one item. createFavorite picks one of three routes from
 * configuration: report the requested outcome at once, ask a RegistrationDownloader to change the
 * registration, or first show a product dialog whose count reply continues through
 * TicketCountCallback and TicketCountTask. Every route ends in the same FavoriteResultCallback,
 * which publishes the outcome and informs the listener. createFavorite itself returns PENDING on
 * every path, because the real result arrives later through the callback.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.strings.TagConfig;

import com.selbero.azimov.favorite.ScheduleAction;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.services.RegistrationDownloader;
import com.selbero.azimov.services.RegistrationStatus;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.view.FavoriteView;

import java.lang.ref.WeakReference;

public class AccountFavoriteHelper extends FavoriteBase {


    public AccountFavoriteHelper(DataObject item) {
        super(item);
    }

    @Override
    public View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity activity, FavoriteView favoriteView) {
        return new ScheduleAction(this, activity, favoriteView);
    }

    @Override
    public String getLabel() {
        return SemanticStrings.registrationConflictAlertMessageRegister();
    }

    @Override
    public String getDescription() {
        return SemanticStrings.registrationConflictAlertMessageUnregister();
    }

    @Override
    protected int getIconResId() {
        return super.getIconResId();
    }

    @Override
    public FavoriteState createFavorite(FavoriteController.FavoriteListener request, Activity context, int which) {
        // Only which == 1 counts as a request to register; any other value is treated as a cancel.
        boolean action = which == 1;
        // The activity is held weakly so that the asynchronous registration and dialog paths do
        // not keep it alive.
        WeakReference<Activity> activityRef = new WeakReference<>(context);

        RegistrationDownloader.RegistrationCallback callback = new FavoriteResultCallback(this, request);

        // The outcome asked for (1 registers, 0 cancels), as the downloader is asked below.
        boolean isFavorited = action;
        // Used only when no request reaches the server, so the reported status matches the
        // requested outcome.
        RegistrationStatus defaultStatus = isFavorited ? RegistrationStatus.REGISTERED : RegistrationStatus.UNREGISTERED;

        // With this flag set, no request is made and the callback reports the requested outcome
        // directly.
        if (AppConfig2.eventRegistrationNoRequest()) {
            callback.onResult(isFavorited, defaultStatus);
        } else if (NetworkUtils.isInternetConnectionRequired()) {
            // With an empty tag value, the downloader is called straight away. Otherwise a dialog
            // keyed by the item's serial runs first, and its count decides whether to register.
            if (TextUtils.isEmpty(TagConfig.getValue())) {
                RegistrationDownloader downloader = Product.getInstance().createFooterHelper();

                if (downloader != null) {
                    // The downloader gets the inverted flag, which is true when which is not 1.
                    // The callback receives the server outcome.
                    downloader.register(activityRef, item, !action, callback);
                } else {
                    callback.onResult(isFavorited, defaultStatus);
                }

                notifyCallback();
            } else {
                Product.getInstance()
                        .createDialog(context, item.getOriginalSerial(),
                                new TicketCountCallback(this, callback, activityRef)).show();
            }
        }

        return FavoriteState.PENDING;
    }

    /**
     * Reports the item's current state (status 1 means registered) without changing it.
     * TicketCountTask uses this to undo the pending display when registration cannot go ahead. A
     * null callback is ignored.
     */
    public void setAction(RegistrationDownloader.RegistrationCallback callback) {
        if (callback != null) {
            boolean isFavorite = item.getStatus() == 1;

            callback.onResult(isFavorite, isFavorite ? RegistrationStatus.REGISTERED : RegistrationStatus.UNREGISTERED);
        }
    }
}
