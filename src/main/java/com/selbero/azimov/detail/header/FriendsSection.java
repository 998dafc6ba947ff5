/*
 * Shows how many friends are linked to an event, with up to three avatars. The section applies
 * only when the social helper is enabled and the item has type "event". In that case createView2
 * registers a RefreshCallback with the social helper and starts the friends loader. onLoadFinished
 * binds the avatars and title and sets hasFriends, which getState turns into VISIBLE or HIDDEN.
 * onRestart and onRestoreState carry that flag through a Bundle under state_should_show.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import app.appinfo.Product;
import app.db.query.StringLookup;
import app.roles.sync.FacebookCallback;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.AzimovTextView;

public class FriendsSection extends DetailsSection implements LifecycleAware {

    /**
     * Whether the last load returned any rows; it drives getState and is carried across restarts.
     */
    private boolean hasFriends = false;


    public FriendsSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }


    /**
     * Both the social helper and the item type must allow it; otherwise no listener is added, no
     * load starts and the section stays hidden.
     */
    public boolean isFriendsEnabled() {
        if (!Product.getInstance().createSocialHelper().isEnabled()) {
            return false;
        }
        return item.isType("event");
    }

    @Override
    protected View createView2(final ViewGroup container) {


        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        view = inflater.inflate(LayoutIds.details_friends, container, false);

        //load only if enabled
        if (isFriendsEnabled()) {
        	// The callback reloads this section on the main thread each time the social helper
        	// reports a result.
        	Product.getInstance().createSocialHelper().addListener(new RefreshCallback(this));
        	this.reload();
        }
        
        return view;
    }

    @Override
    public SectionItem.SectionState getState() {

        if (!isFriendsEnabled()) {
            return SectionItem.SectionState.HIDDEN;
        }

        if (hasFriends) {
            return SectionItem.SectionState.VISIBLE;
        }

        return SectionItem.SectionState.HIDDEN;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return EventLoaders.getInstance().createFriendsLoader(getContext(), item.getIdentifier());
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Binding comes before the flag and visibility update, so the view is filled by the time
        // it shows.
        bindFriends(data);
        if (data.getCount() > 0) {
            hasFriends = true;
        } else {
            hasFriends = false;
        }

        updateVisibility();
        notifyListener();
    }


    @Override
    public void onRestart(Bundle outState) {
        // Writes the flag under the key that onRestoreState reads back.
        outState.putBoolean("state_should_show", hasFriends);
    }

    /**
     * Rebuilds the avatar row and the title from the cursor; the view must already be inflated.
     */
    private void bindFriends(final Cursor cursor) {
        final int count = cursor.getCount();

        //get the holder
        final LinearLayout facebookFriends = (LinearLayout) view.findViewById(IdResources.friends_avatars);
        facebookFriends.removeAllViews();

        int iteration = 0;
        // Rewinds to before the first row, so binding works even if the cursor has been read
        // before.
        cursor.moveToPosition(-1);
        //loop them
        while (cursor.moveToNext() && iteration < 3) {
            final View practicingLayout = LayoutInflater.from(context).inflate(LayoutIds.friend_avatar, null);
            final ImageView avatar = (ImageView) practicingLayout.findViewById(IdResources.friend_avatar);
            //add it to the button bar
            facebookFriends.addView(practicingLayout);

            // Columns 0 to 3 feed a FacebookCallback, and only its pictureUrl is used here.
            final FacebookCallback facebookCallback = new FacebookCallback(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            final ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(avatar, facebookCallback.pictureUrl);
            request.setPlaceholder(ImageUtils.getPlaceholder(this.context, ImageUtils.PlaceholderType.ATTENDEE));
            request.start();
            iteration += 1;
        }

        // With 4 or more friends, three avatars are followed by "...".
        if (count > 3) {
            final TextView text = new AzimovTextView(this.getContext());
            text.setText("...");
            facebookFriends.addView(text);
        }

        final TextView title = (TextView) this.view.findViewById(IdResources.title);

        // The count is both the plural selector and the format argument, so 5 friends picks the
        // plural form for 5 and inserts 5.
        title.setText(Controller.getContext().getResources().getQuantityString(StringLookup.getResourceId("plurals", "friends_title"), count, count));

        this.view.setOnClickListener(new FriendsClickListener(this));

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to false when the bundle lacks the key.
            hasFriends = savedInstanceState.getBoolean("state_should_show", false);
        }

    }
}
