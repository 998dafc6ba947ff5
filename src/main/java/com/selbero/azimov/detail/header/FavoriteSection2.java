/*
 * Shows a favorite toggle row on a detail screen for items whose type is configured as
 * favoritable. createView2 binds a FavoriteView to the item and sets the row's label to the add or
 * added text, and onFavoriteChange refreshes that label when a FavoriteEvent on the EventBus
 * mentions this item. Bus registration starts in onCreate, is dropped in onPause and restored in
 * onResume, so label updates arrive only while the section is registered.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentActivity;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.tabs.FavConfig;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.view.FavoriteView;

/**
 * Favorite section 2
 */
public class FavoriteSection2 extends DetailsSection implements LifecycleAware {

    /**
     * Detail presenter constructor
     *
     * @param cursor          - pointing to the detail
     * @param bottomBarHolder - bottom bar
     * @param parentDataObject - parent data object
     */
    public FavoriteSection2(final @NonNull Cursor cursor,
                            final @NonNull BottomBarHolder bottomBarHolder,
                            final @NonNull DataObject parentDataObject) {

        super(cursor, bottomBarHolder, parentDataObject);
    }

    /**
     * Updates the favorite's title
     *
     * @param view - the title view
     */
    private void updateTitle(View view) {
        // Null-safe so that onFavoriteChange can call it before the row view exists.
        if (view != null) {
            final TextView textView = (TextView) view.findViewById(IdResources.title);
            textView.setText(getTitle(item.isFavorite()));
        }
    }

    /**
     * Checks if the {@link DataObject type} of the current {@link com.selbero.azimov.detail.header.DetailsSection}
     * can be favorited
     */
    protected boolean canFavorite() {
        // An attendee whose serial equals the AttendeeSync instance's getDbTimestamp value is
        // never favoritable, whatever its type.
        if (item instanceof Attendee && item.getSerial() == AttendeeSync.getInstance().getDbTimestamp()) {
            return false;
        }

        final String type = item.getDetailsDisplayType();

        // Items with no display type are not favoritable; otherwise FavConfig decides by type.
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        return FavConfig.getInstance().isFavType(type);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    protected View createView2(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.section_favorite,
                parent, false);

        // Without an activity the row is returned unbound, with no title set and no click
        // listener.
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            final FavoriteView favoriteView = (FavoriteView) view.findViewById(IdResources.favorite);
            favoriteView.bind(item, "", activity);

            updateTitle(view);

            // The row forwards taps to the FavoriteView, so the whole row toggles the favorite.
            view.setOnClickListener(new FavoriteClickListener(FavoriteSection2.this));
        }

        return view;
    }

    /**
     * Registers again after a pause; unregistering first keeps it from registering twice.
     */
    @Override
    public void onResume() {
        EventBus.unregister(this);
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
    }

    @Override
    public SectionItem.SectionState getState() {
        // Non-favoritable items are NOT_ATTACHED whatever the parent reports; otherwise the
        // parent's state applies.
        return (canFavorite()) ? super.getState() : SectionItem.SectionState.NOT_ATTACHED;
    }

    /**
     * User has performed action to favorite an entity
     *
     * @param favoriteEvent - fav event
     */
    @com.squareup.otto.Subscribe
    public void onFavoriteChange(FavoriteEvent favoriteEvent) {
        // Only events that contain an entry for this item refresh the label, and the new text
        // follows item.isFavorite().
        if (favoriteEvent.findEntry(item) != null) {
            updateTitle(view);
        }
    }

    /**
     * Label for the button
     *
     * @param isChecked is entry a fav
     * @return label text
     */
    protected String getTitle(boolean isChecked) {
        // Both labels are built from the item's table and uppercased before one is picked, e.g.
        // isChecked true returns the added label.
        final String addText = SemanticStrings.detailFavoriteAdd(item.getTable()).toUpperCase();
        final String addedText = SemanticStrings.detailFavoriteAdded(item.getTable()).toUpperCase();

        return isChecked ? addedText : addText;
    }

    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart(Bundle bundle) {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }
}
