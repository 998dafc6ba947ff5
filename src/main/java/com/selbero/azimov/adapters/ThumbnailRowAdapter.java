/*
 * Binds single-line rows with a title from column 1, a thumbnail loaded from column 2 and a link
 * from column 3. The adapter is built with no cursor and no row listener. A non-empty link makes
 * the thumbnail open it on tap; otherwise the thumbnail is not clickable.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageLoader;

public class ThumbnailRowAdapter extends BaseCursorAdapter {

    private String category;

    public ThumbnailRowAdapter(Context context) {
        super(context, null, null);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        super.bindCommon(context, view,  cursor, category);

        // title is index 1

        String title = cursor.getString(1);

        // title
        ((TextView)view.findViewById(IdResources.title)).setText(title);

        // thumbnail

        ImageView thumbnailView = ((ImageView)view.findViewById(IdResources.thumbnail));

        // The image is loaded without a placeholder.
        ImageLoader.ImageRequest.of(thumbnailView, cursor.getString(2)).load();

        // open the link

        String url = cursor.getString(3);
        if (!TextUtils.isEmpty(url)) {
            // The listener opens the URL through the adapter's activity.
            thumbnailView.setOnClickListener(new OpenLinkClickListener(this, url));
        } else {
            // Clears a listener left on a recycled row, so a row without a link never opens
            // another row's URL.
            thumbnailView.setOnClickListener(null);
        }





    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_1line;
    }
}
