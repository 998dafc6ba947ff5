/*
 * Shows an image for the venue found for the item, with the path taken from MapRegions for the
 * venue's identifier. The URL is resolved in the constructor and again whenever loadImageUrl is
 * called. The view loads the image on attach and opens a zoom screen on click. Without a venue the
 * section is NOT_ATTACHED.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.util.ItemLookup;

public class ImageSection extends DetailsSection {
    /**
     * Package-private so the attach and click listeners can read it; stays null when no venue is
     * found.
     */
    String imageUrl;

    public ImageSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
        loadImageUrl();
    }

    public void loadImageUrl() {
        DataObject imageItem = ItemLookup.findVenue(this.item);
        if (imageItem != null) {
            this.imageUrl = MapRegions.getMapPath(imageItem.getIdentifier());
        }
    }

    @Override
    protected View createView2(ViewGroup viewGroup) {
        ImageView imageView = new ImageView(getContext());
        imageView.addOnAttachStateChangeListener(new ImageAttachListener(this, imageView));
        imageView.setOnClickListener(new ZoomImageClickListener(this));
        return imageView;
    }

    @Override
    public SectionItem.SectionState getState() {
        return TextUtils.isEmpty(this.imageUrl) ? SectionItem.SectionState.NOT_ATTACHED : SectionItem.SectionState.VISIBLE;
    }
}
