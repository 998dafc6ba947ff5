/*
 * Binds attendee list rows from a cursor: the full name as title, an optional subtitle, a favorite
 * toggle, top-right icons and an optional thumbnail. Each bindView first runs the base binding and
 * the common binding with the current query, then reads the row's columns and hands them to the
 * bind helpers in turn. Top-right icons are looked up on a background executor and added back on
 * the UI thread, and only if the row still shows the same attendee. Thumbnail work goes through
 * one ThumbnailLoader that newView, getView and bindView all call in turn.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.RowViewHolder;

public class AttendeeCursorAdapter2 extends BaseCursorAdapter {
	/**
	 * One loader is shared by every row of this adapter: newView calls start, getView calls track,
	 * bindView calls cancelPending, and bindThumbnail then calls load.
	 */
	private ThumbnailLoader imageLoader = new ThumbnailLoader(); 
	private final boolean thumbnailsEnabled;
	private final boolean roundedThumbnails;
	private final boolean favoriteEnabled;
	private final Drawable placeholder;
	/**
	 * Read once, when the adapter is built, from AttendeeSync's getDbTimestamp; bindFavorite hides
	 * the favorite view on any row whose attendee identifier equals this value.
	 */
	private final long userId = AttendeeSync.getInstance().getDbTimestamp();
	/**
	 * Stays empty unless the one-argument constructor replaces it with AgendaStore's key; it is
	 * passed to isFavorited when the top-right icons are bound.
	 */
	private String dateKey = "";
	
	public AttendeeCursorAdapter2 (Activity activity, View.OnClickListener listener) {
		super(activity, null, listener);


		// The cast throws ClassCastException if the given activity is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		
		// check whether thumbnails are enabled
		
		this.thumbnailsEnabled = AppConfig2.showAttendeeRowThumbnail();
		// Passed to every FavoriteView.bind call as its last argument.
		this.favoriteEnabled = AppConfig2.enableFavoriteSeparatorFor("attendee");
		this.roundedThumbnails = ResourceUtils2.getBoolean("attendee_row_thumbnail_rounded_enabled", false);
		this.placeholder = ImageUtils.getPlaceholder(Controller.getContext(), ImageUtils.PlaceholderType.ATTENDEE);
	}
	
	public AttendeeCursorAdapter2(Activity activity) {
		// The default listener expects the clicked view's tag to hold a Long attendee id, and
		// toggles that attendee's favorite state.
		this(activity, view -> Attendee.toggleFavorite((Long)view.getTag()));

                // This runs after the delegated constructor has finished, so only adapters built
                // through this constructor get a date key.
                dateKey = AgendaStore.getDateKey();

	}
	
	/**
	 * Null until setQuery is called; it is passed to bindCommon on each bind.
	 */
	private String query;
	
	/**
	 * Sets the query passed on to the common row binding.
	 */
	
	public void setQuery(String query) {
		this.query = query;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = super.newView(context, cursor, parent);
		
		
		// count the new row as a frame on the thumbnail loader
		
		imageLoader.start();
		
        return view;
    }

	@Override
	protected int getRowType(Cursor	cursor) {
		// Returns the same constant that bindView uses as the last-name column index.
		return Attendee.LAST_NAME;
	}
	
	@Override
	protected int getLayoutId(Cursor cursor) {
		return LayoutIds.row_attendee;
	}
	
	@Override
	public View getView(int position, 	View convertView, 	ViewGroup parent) {
		final View newView = super.getView(position, convertView, parent);
		
		
		// track the recycled view on the thumbnail loader
		
		imageLoader.track(convertView);
		
		return newView;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
    	super.bindView(view, context, cursor);
    	// The common binding runs before the fields below, so anything set here overrides it for
    	// the same views.
    	super.bindCommon(context, view, cursor, query);
    	
    	// cancel all previous image views on the thumbnail loader
    	
    	imageLoader.cancelPending();
    	
    	// cache fields for this view
    	
    	RowViewHolder holder = (RowViewHolder)view.getTag(IdResources.tag_view_holder_id);
    	
    	long attendeeId = cursor.getLong(Attendee.ID);
    	
    	String firstName = cursor.getString(Attendee.FIRST_NAME);
		String lastName = cursor.getString(Attendee.LAST_NAME);
	    String thumbnail = cursor.getString(Attendee.THUMBNAIL); 
	    String subtitle = cursor.getString(Attendee.SUBTITLE);
            // Built from the id alone; both the favorite view and the top-right icon lookup use
            // it.
            Attendee att = new Attendee(attendeeId);
		// set the tag
		
		bindTag(view, attendeeId);
		bindFavorite(view, att);
		// full name of the attendee

		setText((TextView)holder.findView(IdResources.title), Attendee.join(firstName, lastName));

            TextView subtitleView = ((TextView)holder.findView(IdResources.subtitle));

            // A null or empty subtitle hides the view, so a recycled row never shows the previous
            // attendee's subtitle.
            if (!TextUtils.isEmpty(subtitle)) {
                setVisible(subtitleView, true);
                setText(subtitleView, subtitle);
            } else {
                setVisible(subtitleView, false);
            }




		bindTopRightIcons(view, context, holder, attendeeId, att);
    	
        // set the views on the appropriate field
        // need to check if thumbnails are enabled 
    	
    	bindThumbnail(attendeeId, holder, thumbnail);
	}

    /**
     * Hides the favorite view on the row whose identifier equals userId, using INVISIBLE so the
     * row keeps its layout space. Every other row binds the view with the shared activity and
     * favoriteEnabled, then shows it. Rows whose layout has no favorite view are left alone.
     */
    protected void bindFavorite(View view, Attendee att) {
        final RowViewHolder holder = (RowViewHolder)view.getTag(IdResources.tag_view_holder_id);

        final FavoriteView favoriteView = (FavoriteView)holder.findView(IdResources.favorite);


        if (favoriteView != null) {
            if (att.getIdentifier() == userId) {
                favoriteView.setVisibility(View.INVISIBLE);
            } else {

                // delegate the favorite binding

                favoriteView.bind(att, "", activity, favoriteEnabled);

                favoriteView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void bindTopRightIcons(View view, Context context, RowViewHolder holder, long attendeeId, Attendee att) {
        final LinearLayout layout = (LinearLayout)holder.findView(IdResources.ll_top_right);

        if (layout != null) {
            // Clears the icons from an earlier binding of this recycled row before the
            // asynchronous lookup starts.
            layout.removeAllViews();


            // The data-extension lookup and the favorite check run off the UI thread; their
            // results are passed to the posted block.
            TaskExecutor.getDefault().execute(() -> {
                String topRightImageResource = att.getDataExtensionValue("top_right_image_resource");

                // check if favorite

                boolean isFavorite = EventLoaders.getInstance().isFavorited(att, dateKey);

                // post runs the block on the UI thread, where views can be added to the layout.
                layout.post(() -> {

                    // If the row was rebound in the meantime, for example bound for id 7 and then
                    // rebound for id 9 before the task ended, the tag is 9 and not 7, so nothing
                    // is added.
                    if (view.getTag().equals(attendeeId)) {
                        // The custom image is added first and the heart second, so when both apply
                        // the heart appears after it.
                        if (AppUtil.isNotEmpty(topRightImageResource)) {
                            Drawable d = ResourceUtils.getDrawable(context, topRightImageResource);

                            ImageView imageView = new ImageView(layout.getContext());
                            imageView.setImageDrawable(d);
                            layout.addView(imageView);

                        }

                        if (isFavorite) {
                            ImageView imageView = new ImageView(layout.getContext());
                            imageView.setImageResource(DrawableIds.heart_cannes);
                            layout.addView(imageView);

                        }
                    }

                });
            });
    }

    }

    /**
     * Shows and loads the thumbnail only when thumbnails are enabled, and otherwise removes the
     * view from the layout with GONE. Layouts without a thumbnail view are skipped.
     */
    protected void bindThumbnail(long attendeeId, RowViewHolder holder, String thumbnail) {

        final RoundedImageView imageView = (RoundedImageView)holder.findView(IdResources.thumbnail);

        if (imageView != null) {
            // check if thumbnails are enabled

            if (thumbnailsEnabled) {
                // if enabled, would be visible
                imageView.setVisibility(View.VISIBLE);
                // check if the thumbnail is supposed to be a circle

                imageView.setOval(roundedThumbnails);

                // The loader gets the attendee id with the image view, the thumbnail value from
                // the cursor and the placeholder cached at construction.
                imageLoader.load(attendeeId,
                        imageView,
                        thumbnail,
                        placeholder);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
