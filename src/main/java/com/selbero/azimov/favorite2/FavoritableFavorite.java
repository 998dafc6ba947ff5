/*
 * Favorite controller for items the user can star and unstar. Clicks go to FavoriteAction and
 * labels come from the favorite conflict alert strings. createFavorite decides whether to re-read
 * the item's status before reporting it to the listener and to analytics.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.view.View;

import app.strings.SemanticStrings;

import com.selbero.azimov.favorite.FavoriteAction;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

public class FavoritableFavorite extends FavoriteBase {

    public FavoritableFavorite(final DataObject dataObject) {
        super(dataObject);
    }

    @Override
    public View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity host, FavoriteView favoriteView) {
        return new com.selbero.azimov.favorite.FavoriteAction(this, host, favoriteView);
    }

    @Override
    public String getLabel() {
        return SemanticStrings.favoriteConflictAlertMessageFavorite();
    }

    @Override
    public String getDescription() {
        return SemanticStrings.favoriteConflictAlertMessageUnfavorite();
    }

    @Override
    public FavoriteState createFavorite(FavoriteController.FavoriteListener listener,
            Activity activity, int referenceCount) {
        FavoriteState favoriteState;
        // Only refreshStatus updates the status field, runs the action and posts a FavoriteEvent.
        // The computed state is kept only when it matches referenceCount: FAVORITED with 1, or
        // UNFAVORITED with 0. For example, 1 with a stored UNFAVORITED state, or any state with 2,
        // goes through refreshStatus.
        if (referenceCount == 2) {
            favoriteState = refreshStatus();
        } else {
            favoriteState = computeStatus();
            if (favoriteState != FavoriteState.FAVORITED || referenceCount != 1) {
                if (favoriteState != FavoriteState.UNFAVORITED || referenceCount != 0) {
                    favoriteState = refreshStatus();
                }
            }
        }
        if (listener != null) {
            listener.onFavoriteChanged(favoriteState == FavoriteState.FAVORITED);
        }
        // Analytics are tracked on every call, whichever branch produced the state.
        postFavoriteChange(item, favoriteState);
        return favoriteState;
    }

}
