/*
 * Builds a long header for an event item that shows its name. When the event has a category, it
 * also shows a coloured category label and the item's subtitle. The label uses the category's own
 * background and text colours.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.util.ImageUtils;

public class CategoryHeaderSection extends DetailsSection {
    public CategoryHeaderSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected View createView2(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.details_header_long_category, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(IdResources.header_name);
        TextView textView2 = (TextView) inflate.findViewById(IdResources.subtitle);
        // Styles the header with empty strings and the detail header colour resources before the
        // texts are set.
        ImageUtils.styleHeader(getActivity(), inflate, "", "", ColorRes.details_header_textColor, ColorRes.details_header_subtitle_textColor);
        textView.setText(this.item.name());
        // The cast requires the item to be an EventItem2; any other DataObject throws
        // ClassCastException.
        Category category = ((EventItem2) this.item).getCategory();
        if (category != null) {
            String backgroundColor = category.getBackgroundColor();
            String textColor = category.getTextColor();
            // Both colour strings must be non-empty; otherwise the label keeps the visibility and
            // text it has in the layout.
            if (!TextUtils.isEmpty(backgroundColor) && !TextUtils.isEmpty(textColor)) {
                TextView textView3 = (TextView) inflate.findViewById(IdResources.details_header_text_category);
                Integer parsedBackground = ImageUtils.parseColor(backgroundColor);
                // Each colour is applied only if it parses, so one bad value still lets the other
                // colour be set.
                if (parsedBackground != null) {
                    textView3.setBackgroundColor(parsedBackground.intValue());
                }
                Integer parsedText = ImageUtils.parseColor(textColor);
                if (parsedText != null) {
                    textView3.setTextColor(parsedText.intValue());
                }
                textView3.setText(category.name());
                textView3.setVisibility(View.VISIBLE);
            }
            // The subtitle is set only when a category exists; without one the layout's subtitle
            // text remains.
            textView2.setText(this.item.getSubtitle());
        }
        return inflate;
    }
}
