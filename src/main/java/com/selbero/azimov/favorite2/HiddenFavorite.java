/*
 * Favorite controller for items that show no favorite control. It reports HIDDEN from getFavorite
 * and createFavorite, is never enabled, visible or a favorite, and has no icon, model or label
 * text. It ignores actions, labels and events, and its click listener does nothing.
 */
package com.selbero.azimov.favorite2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.view.FavoriteView;

public class HiddenFavorite implements FavoriteController {

    @Override
    public View.OnClickListener createClickListener(androidx.fragment.app.FragmentActivity host, FavoriteView view) {
        return new NoOpClickListener(this);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public FavoriteState getFavorite() {
        return FavoriteState.HIDDEN;
    }

    @Override
    public FavoriteState createFavorite(FavoriteController.FavoriteListener listener, Activity activity, int referenceCount) {
        // Returns HIDDEN without calling the listener, re-reading any state or tracking analytics.
        return FavoriteState.HIDDEN;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public DataObject getModel() {
        // No model is attached, so callers get null here, unlike FavoriteBase, which returns its
        // item.
        return null;
    }

    @Override
    public void setAction(FavoriteController.FavoriteAction action) {

    }

    @Override
    public void bindView(FavoriteEvent event, FavoriteView iconView) {

    }

    @Override
    public void setLabel(String label) {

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
