package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

/**
 * Built-in base ViewHolder for an item from a list.
 * <p>
 * The implementing ViewHolder needs to implement a constructor of the following type:
 * <pre>
 * public ItemViewHolder(View itemView) {
 *  super(itemView);
 * }
 * </pre>
 */
public abstract class BaseItemViewHolder extends BaseViewHolder {

    /**
     * The thumbnail of a list item.
     */
    public ImageView thumbnail;

    /**
     * The title of a list item.
     */
    public TextView title;

    /**
     * The subtitle of a list item.
     */
    public TextView subtitle;

    /**
     * The badge container where the extra badge drawables are added.
     */
    public LinearLayout badgeContainer;

    /**
     * @param itemView The view
     */
    public BaseItemViewHolder(View itemView) {
        // The layout must contain thumbnail, title and subtitle views, since thumbnail is
        // dereferenced right below. badgeContainer is left for subclasses to assign.
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(IdResources.thumbnail);
        title = (TextView) itemView.findViewById(IdResources.title);
        subtitle = (TextView) itemView.findViewById(IdResources.subtitle);
        // Nothing in this class hides the thumbnail, so it stays visible for every bind.
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(DataObject item, Activity activity) {
        // Sets the base item first, which the row click listener reads.
        super.bind(item, activity);
        /*
         * Texts
         */
        title.setText(item.name());
        ImageUtils.setTextOrHide(subtitle, item.getSubtitle());

        /*
         * Load the thumbnail
         */
        loadThumbnail(item.getSummary());
    }

    /**
     * Loads the thumbnail and sets a placeholder for the ImageView.
     *
     * @param thumbUrl The thumbnail URL.
     */
    private void loadThumbnail(String thumbUrl) {
        /*
         * Do the image loading.
         */
        ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(thumbnail, thumbUrl);

        /*
         * The default placeholder is an attendee.
         */
        request.placeholder(ImageUtils.PlaceholderType.ATTENDEE);
        // The item summary is passed as the image URL; the attendee placeholder is set before
        // start so it applies while loading.
        request.start();
    }
}
