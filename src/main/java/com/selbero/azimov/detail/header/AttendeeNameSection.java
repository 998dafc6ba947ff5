package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.types.HeaderStyle;
import com.selbero.azimov.types.LayoutStyle;
import com.selbero.azimov.util.ImageUtils;

/**
 * The header of a detail page that names a person (or, by default, the item): the detail header
 * with the name made of the first and last names, and the picture.
 */
public class AttendeeNameSection extends DetailHeaderSection {
    /**
     * The header's picture; null when the header shows the title alone.
     */
    protected ImageView thumbView;

    public AttendeeNameSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    /**
     * @return the first part of the name: by default the item's name
     */
    protected String getFirstName() {
        return item.name();
    }

    /**
     * @return the last part of the name: by default none
     */
    public String getLastName() {
        return null;
    }

    /**
     * @return TITLE when the header's type is the title alone, else PICTURE
     */
    protected HeaderStyle getHeaderStyle() {
        return getHeaderType() == LayoutStyle.TITLE ? HeaderStyle.TITLE : HeaderStyle.PICTURE;
    }

    /**
     * @return the layout of the header in the style; 0 for the detail header's own layout
     */
    protected int getLayoutId(HeaderStyle style) {
        return 0;
    }

    /**
     * Makes the header: the detail header of the configured type, named with the full name.
     */
    protected View createHeader(HeaderStyle style, View parent, int layoutId) {
        LayoutStyle type = getHeaderType();
        View header = bindHeaderView(type, ImageUtils.inflateHeaderLayout(getActivity(), type),
                getTextGravity(type));
        TextView name = (TextView) header.findViewById(IdResources.header_name);
        if (name != null) {
            name.setText(getFullName());
        }
        thumbView = picture;
        return header;
    }

    /**
     * @return the first and last names joined by a space
     */
    protected String getFullName() {
        String first = getFirstName();
        String last = getLastName();
        if (TextUtils.isEmpty(last)) {
            return first;
        }
        return TextUtils.isEmpty(first) ? last : first + " " + last;
    }

    /**
     * Shows the item's picture in the header's picture view.
     */
    protected void updateThumbnail(boolean hasBioPhotoIcon) {
        picture = thumbView;
        loadImage(hasBioPhotoIcon);
    }

    @Override
    protected View createView2(ViewGroup parent) {
        HeaderStyle style = getHeaderStyle();
        return createHeader(style, parent, getLayoutId(style));
    }
}
