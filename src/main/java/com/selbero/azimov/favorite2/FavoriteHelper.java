/*
 * Handles ranked favorites. The click listener is a RankingFavoriteAction, and the index the user
 * picks becomes a state through statusFromIndex: 0 unfavorites, 1 up to the configured maximum
 * favorites at that rank, and higher values give UNSET. The icon resource and icon key are derived
 * from the state and its rank. createFavorite makes no request and only refreshes the local
 * status.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.view.View;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.favorite.RankingFavoriteAction;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.view.FavoriteView;

public class FavoriteHelper extends FavoriteBase {


    /**
     * Upper bound for a favorited index in statusFromIndex, read from configuration on every call.
     */
    public static int getMaxRank() {
        return AppConfig2.favoriteDegreeMax();
    }

    public FavoriteHelper(DataObject item) {
        super(item);
    }

    @Override
    public View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity activity, FavoriteView favoriteView) {
        return new RankingFavoriteAction(this, activity, favoriteView);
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
    protected int getIconResId() {
        int iconResId = 0;
        // Any state other than FAVORITED, including UNSET, shows the rank-0 icon.
        switch (status) {
            default: case UNFAVORITED:
                iconResId = DrawableIds.btn_favorite_0;
                break;
            case FAVORITED:
                // Only ranks 1 to 3 have icons. Rank 0, or a rank above 3, leaves the result at 0,
                // so a rank-4 favorite returns 0.
                switch (status.getRank()) {
                    default: case 0:
                        break;
                    case 1:
                        iconResId = DrawableIds.btn_favorite_1;
                        break;
                    case 2:
                        iconResId = DrawableIds.btn_favorite_2;
                        break;
                    case 3:
                        iconResId = DrawableIds.btn_favorite_3;
                        break;
                }
                break;
        }

        return iconResId;
    }

    @Override
    protected String getIconKey() {
        // With ranked icon names enabled, rank 2 gives the key "<prefix>_2".
        if (AppConfig2.favoriteIconNameWithRank()) {
            return getIconPrefix() + "_" + computeStatus().getRank();
        } else {
            return super.getIconKey();
        }
    }



    @Override
    public FavoriteState createFavorite(FavoriteController.FavoriteListener favoriteListener, Activity context, int which) {
        // The listener and index are ignored; the state comes only from refreshStatus.
        return refreshStatus();
    }

    @Override
    public FavoriteState statusFromIndex(int which) {
        FavoriteState ret;
        // With a maximum of 3, index 0 gives UNFAVORITED, 2 gives FAVORITED with rank 2, and 5
        // gives UNSET with rank 5. A negative index also passes the bound check and yields
        // FAVORITED.
        if (which == 0) {
            ret = FavoriteState.UNFAVORITED;
        } else if (which <= getMaxRank()) {
            ret = FavoriteState.FAVORITED;
        } else {
            ret = FavoriteState.UNSET;
        }

        // The rank is stored on the shared state constant, so every reader of that constant sees
        // it until the next setRank.
        ret.setRank(which);

        return ret;
    }
}
