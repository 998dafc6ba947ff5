/*
 * Binds single-line rows from a cursor with the id in column 0, the title in column 1 and the
 * thumbnail in column 2. The id is set as the row tag. The attendee-category thumbnail config
 * decides whether the thumbnail is shown and loaded or is hidden.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageUtils;

public class SingleLineCursorAdapter extends BaseCursorAdapter {
	public SingleLineCursorAdapter(Context context, 
			View.OnClickListener viewListener) {
		super(context, null, viewListener);
		
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
    	// read from cursor
    	
    	long id = cursor.getLong(0);
    	// The title is bound with the base setText helper.
    	String title = cursor.getString(1);
    	String thumbnail = cursor.getString(2);
    	
		// set the tag
		
		bindTag(view, id);
    	
		setText((TextView)view.findViewById(IdResources.title), title);
		
        // set the views on the appropriate field
		
		ImageView thumbnailView = ((ImageView)view.findViewById(IdResources.thumbnail));
		
		// When the flag is off, the thumbnail view is hidden and no load is started.
		if (AppConfig2.showAttendeeCategoryRowThumbnail()) {
			setVisible(thumbnailView, true);
			
			// The attendee placeholder is shown until the thumbnail loads.
			loadThumbnail(thumbnailView, 
					thumbnail, 
					ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.ATTENDEE));
		} else {
			setVisible(thumbnailView, false);
		}
	}
 	
	@Override
	protected int getLayoutId(Cursor cursor) {
		return LayoutIds.row_1line;
	}
	
}
