/*
 * Shared favorite state and behavior over one DataObject. status is seeded from the user data
 * database by computeStatus. refreshStatus later replaces it from the item's own index, and
 * bindView replaces it when another controller posts a FavoriteEvent for the same item; both then
 * run the action given to setAction. Icons are built from a key made of the label prefix and the
 * status name, and postFavoriteChange sends the analytics for a change.
 */
package com.selbero.azimov.favorite2;

import android.graphics.drawable.Drawable;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.Controller;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.status.StatusStore;
import com.selbero.azimov.services.RegistrationStatus;
import com.selbero.azimov.view.FavoriteView;

import java.util.Locale;

public abstract class FavoriteBase implements FavoriteController {

    /**
     * Set only by setLabel; while it is null, string concatenation turns the icon key into
     * "null_favorited" and similar.
     */
    private String iconPrefix;
    private FavoriteController.FavoriteAction callback;
    protected FavoriteState status = FavoriteState.UNSET;
    protected final DataObject item;

    /**
     * computeStatus runs inside this constructor, before any subclass field is assigned.
     */
    protected FavoriteBase(final DataObject item) {
        this.item = item;
        status = computeStatus();
    }

    /**
     * 0 maps to UNFAVORITED and 1 to FAVORITED; every other value, such as -1 or 2, maps to UNSET.
     */
    public FavoriteState statusFromIndex(int i) {
        switch (i) {
            case 0: {
                return FavoriteState.UNFAVORITED;
            }
            case 1: {
                return FavoriteState.FAVORITED;
            }
            default: {
                return FavoriteState.UNSET;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return status == FavoriteState.FAVORITED;
    }

    /**
     * True only for an EventItem2 whose registration status is PENDING; every other item is
     * hidden.
     */
    @Override
    public boolean isVisible() {
        final boolean eventItem = item instanceof EventItem2;
        boolean contain = false;
        if (eventItem) {
            final RegistrationStatus status = StatusStore.getInstance()
                    .getStatus((EventItem2) item);
            if (status != null) {
                if (status.equals(RegistrationStatus.PENDING)) {
                    contain = true;
                }
            }
        }
        return contain;
    }

    /**
     * Passes item.getStatus() through getIndex before mapping, then runs the action. It posts a
     * FavoriteEvent with this instance as source, so this controller's own bindView ignores it.
     */
    public FavoriteState refreshStatus() {
        final int referenceCount = item.getStatus();
        status = statusFromIndex(item.getIndex(Controller.getContext(), referenceCount));
        notifyCallback();
        EventBus.getBus().post(new FavoriteEvent(status, item, this));
        return status;
    }

    @Override
    public Drawable getIcon() {
        final int resolveIconResId = this.getIconResId();
        final ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder
                .create(Controller.getApplication());
        builder.setKey(this.getIconKey());
        builder.setResId(resolveIconResId);
        return builder.build();
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public FavoriteState getFavorite() {
        return status;
    }

    public String getIconPrefix() {
        return this.iconPrefix;
    }

    /**
     * Reads the stored state by item type and identifier; unlike refreshStatus, it does not change
     * status, run the action or post an event.
     */
    protected FavoriteState computeStatus() {
        return statusFromIndex(
                UserDataDatabase.resolveId(Controller.getApplication(), item.getType(), item.getIdentifier()));
    }

    protected int getIconResId() {
        return Product.getInstance().createSyncHelper().compare(status, item);
    }

    /**
     * For example, prefix "star" with status FAVORITED gives "star_favorited", lowercased with
     * Locale.US so the result does not depend on the device language.
     */
    protected String getIconKey() {
        return iconPrefix + "_" + status.toString().toLowerCase(Locale.US);
    }

    public void notifyCallback() {
        final FavoriteController.FavoriteAction callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void setLabel(String label) {
        this.iconPrefix = label;
    }

    @Override
    public void bindView(FavoriteEvent event, FavoriteView iconView) {
        // only react to changes that were not posted by this instance
        final Object source = event.sourceRef.get();
        // A source that was never given or has been collected counts as another sender.
        boolean fromOther = source == null || source != this;
        if (fromOther && event.findEntry(item) != null) {
            // Maps item.getStatus() directly, without getIndex, and posts no event, so controllers
            // do not echo events back to each other.
            this.status = statusFromIndex(item.getStatus());
            final FavoriteController.FavoriteAction callback = this.callback;
            if (callback != null) {
                callback.run();
            }
        }
    }

    @Override
    public DataObject getModel() {
        return this.item;
    }

    @Override
    public void setAction(FavoriteController.FavoriteAction action) {
        this.callback = action;
    }

    /**
     * A null item tracks nothing. Any state other than FAVORITED, including UNSET, is reported as
     * "Unset Favorite" and as a FavoriteChange with favorited false.
     */
    protected void postFavoriteChange(final DataObject dataObject,
            final FavoriteState favoriteState) {
        if (dataObject != null) {
            final String name = dataObject.name();
            boolean favorited = false;
            if (favoriteState == FavoriteState.FAVORITED) {
                favorited = true;
            }

            final Product product = Product.getInstance();
            product.getAnalytics().track(
                    new SettingsEvent("Favorite Star", favorited ? "Set Favorite" : "Unset Favorite",
                            name));
            product.getComponent(AnalyticsComponent.class).getStore()
                    .track(new FavoriteChange(dataObject, favorited), IdentityFunction.INSTANCE);
        }
    }
}
