/*
 * Favorite controller for items whose favorite state a tap cannot change. It always shows the
 * unfavoritable button icon and has empty labels, and its click listener only shows a message
 * chosen from favoriteType.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.view.View;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

public class UnfavoritableFavorite extends FavoriteBase {

    /**
     * The item's getStatus() at construction; ShareClickListener passes negative values to
     * AppConfig2.unfavoritableOnFavoriteMessage.
     */
    final int favoriteType;

    public UnfavoritableFavorite(final DataObject dataObject) {
        super(dataObject);
        favoriteType = dataObject.getStatus();
    }

    @Override
    protected int getIconResId() {
        return DrawableIds.btn_unfavoritable;
    }

    @Override
    public View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity host, FavoriteView favoriteView) {
        return new ShareClickListener(this);
    }

    @Override
    public FavoriteState createFavorite(FavoriteController.FavoriteListener listener,
            Activity activity, int referenceCount) {
        // Returns the stored state without updating status, calling the listener, posting an event
        // or tracking analytics.
        return computeStatus();
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }
}
