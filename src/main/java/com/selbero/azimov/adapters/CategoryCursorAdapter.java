/*
 * Binds category rows with a single line each. It reads the id from column 0, the record count
 * from column 1, the title from column 2 and the image from column 3. Each row hides its favorite
 * view and gets sticky sections from the "section" column. When configured, it shows a thumbnail
 * whose placeholder depends on the category name. The title can carry the record count in
 * parentheses.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.AppConfig2;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryCursorAdapter extends BaseCursorAdapter {

    /**
     * Chooses the thumbnail placeholder; the two-argument constructor also hands it to the
     * CategoryClickListener.
     */
    private String category;

    private String primaryKey;
    private String secondaryKey;

    public CategoryCursorAdapter(Context context,
                                 Cursor cursor, String category) {
        // Uses a CategoryClickListener for the same category and context as the row listener.
        this(context, cursor, new CategoryClickListener(category, context), category);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // The favorite view is hidden on every category row.
        view.findViewById(IdResources.favorite).setVisibility(View.GONE);

        // retrieve a bunch of useful views

        ImageView thumbnailView = ((ImageView)view.findViewById(IdResources.thumbnail));

        TextView titleView = ((TextView)view.findViewById(IdResources.title));

        // show the day or the set the sticky sections, via the base adapter

        List<String> columns = new ArrayList<String>(1);
        // A single section column named "section" drives the base adapter's sections.
        columns.add("section");
        bindSections(context, view, cursor, columns, primaryKey, secondaryKey);

        //
        // first read the id of the record - to be used later by other features
        //

        long id = cursor.getLong(0);


        // set the tag

        bindTag(view, id);

        //
        // bind the profile image view
        //


        if (AppConfig2.showCategoryRowThumbnail()) {

            // set the thumbnail visible

            thumbnailView.setVisibility(View.VISIBLE);

            // Event, event-type and venue categories each get a matching placeholder; any other
            // name falls back to GENERIC.
            Drawable placeholder = null;

            if (category.equals("event_category")) {

                placeholder = ImageUtils.getPlaceholder(context,
                        ImageUtils.PlaceholderType.EVENT);
            } else if (category.equals("event_type_category")) {

                placeholder = ImageUtils.getPlaceholder(context,
                        ImageUtils.PlaceholderType.INDEX);

            } else if (category.equals("venue_category")) {

                placeholder = ImageUtils.getPlaceholder(context,
                        ImageUtils.PlaceholderType.VENUE);

            } else {
                placeholder = ImageUtils.getPlaceholder(context,
                        ImageUtils.PlaceholderType.GENERIC);

            }

            // A row with id -1 shows only the placeholder, and no image load is started for it.
            if (id == -1) {
                thumbnailView.setImageDrawable(placeholder);

            } else {
                // Column 3 holds the image source; the placeholder is attached before load runs.
                ImageLoader.ImageRequest request = ImageLoader.ImageRequest.of(thumbnailView,
                        cursor.getString(3));

                // set the placeholder

                request.placeholder(placeholder);

                // load the image

                request.load();
            }
        } else {
            // hide the thumbnail view

            thumbnailView.setVisibility(View.GONE);


        }

        // title of the category

        String categoryTitle = cursor.getString(2);

        // need to check if we need to hide the number

        final boolean hideRecordCounts = AppConfig2.subCategoryRecordsAmtInCellHide();

        // When the config hides record counts, the title is shown unchanged.
        if (!hideRecordCounts) {

            // add the count
            int count = cursor.getInt(1);

            // A negative count is not appended: "Music" with count 12 becomes "Music (12)", but
            // with count -1 it stays "Music".
            if (count >= 0) {

                categoryTitle += " (" + count + ")"; 
            }
        }

        titleView.setText(categoryTitle);

    }
    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_1line;
    }

    /**
     * Stores the category name used for placeholder choice; the listener given here receives the
     * row clicks.
     */
    public CategoryCursorAdapter(Context context,
                                 Cursor cursor,
                                 View.OnClickListener listener,
                                 String category) {
        super(context, cursor, listener);
        this.category =  category;

    }

}
