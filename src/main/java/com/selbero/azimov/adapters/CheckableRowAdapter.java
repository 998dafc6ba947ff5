package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * This adapter supports data which has unique ids
 */
public class CheckableRowAdapter extends BaseCursorAdapter {


    /**
     * selectedIds lists checked ids; a row with parents shows how many of them are selected.
     */
    private String categoryType;
    private Set<Long> selectedIds = new HashSet<>();

    public CheckableRowAdapter(Context context,
                               String categoryType,
                               View.OnClickListener listener,
                               Set<Long> selectedItems
                               ) {
        super(context, null, listener);

        this.categoryType = categoryType;
        // The caller's set is kept by reference, so later changes to it show on the next bind.
        this.selectedIds = selectedItems;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // retrieve a bunch of useful views

        ImageView thumbnailView = ((ImageView)view.findViewById(IdResources.thumbnail));

        TextView titleView = ((TextView)view.findViewById(IdResources.title));

        ImageButton checkmark = (ImageButton)view.findViewById(IdResources.checkmark);

        TextView selection_text = ((TextView)view.findViewById(IdResources.selection));

        View arrow = view.findViewById(IdResources.arrow);

        //
        // first read the id of the record - to be used later by other features
        //

        long id = cursor.getLong(0);

        // read the name of the item
        String name = cursor.getString(2);

        // column 3 is read but not used
        String icon = cursor.getString(3);

        // read the parent ids

        String parentIdsStr = cursor.getString(5);

        Set<Long> parentIds = new HashSet<>();

        // Null, empty or "0" means no parents; "3,7" gives {3, 7}. A token with spaces, as in "3,
        // 7", makes parseLong throw.
        if (!(TextUtils.isEmpty(parentIdsStr))) {


            if (!parentIdsStr.equals("0")) {

                String[] tokens = TextUtils.split(parentIdsStr, ",");

                for (String token :tokens) {
                    parentIds.add(Long.parseLong(token));
                }
            }
        }


        String color = cursor.getString(6);

        // set the tag

        view.setTag(id);

        // A colour that yields no value hides the thumbnail; otherwise the thumbnail shows that
        // solid colour.
        Integer resourceColor = ImageUtils.parseColor(color);

            if (resourceColor != null) {
                setThumbnailDrawable(thumbnailView, new ColorDrawable(resourceColor));

                thumbnailView.setVisibility(View.VISIBLE);
            } else {
                // hide the thumbnail view

                thumbnailView.setVisibility(View.GONE);


            }

            // full name of the item

        titleView.setText(name);

        // calculate the intersection between the parent set and the selected ids
        // this will be used for deciding whether to show the arrow or the number


        Set<Long> intersectionIds =
                AppUtil.intersect(selectedIds, parentIds);

        // A row with no parents is a leaf: its checkmark shows whether its own id is selected, and
        // arrow and count stay hidden.
        if (parentIds.isEmpty()) {
            // update the check mark

            checkmark.setImageDrawable(ResourceUtils2.getDrawable(context, DrawableIds.btn_checkmark));
            checkmark.setSelected(isSelected(id));
            checkmark.setVisibility(View.VISIBLE);

            arrow.setVisibility(View.GONE);

            selection_text.setVisibility(View.GONE);

        } else {

            final String selected_text;


            // With no selected parent ids the arrow shows; with parents {3, 7} and selection {7}
            // the count reads "1", and with both selected it reads the "all" string.
            if (intersectionIds.size() == 0) {
                // hide

                selection_text.setVisibility(View.GONE);

                // show the arrow

                arrow.setVisibility(View.VISIBLE);

            } else {
                // if it's equal, show all

                if (parentIds.size() == intersectionIds.size()) {
                    selected_text = context.getString(StringRes.all);
                } else {
                    selected_text = Integer.toString(intersectionIds.size());

                }


                // Text colour and background are resolved from the theme on every bind.
                ResourceUtils2.ThemeColorBuilder colorBuilder = ResourceUtils2.ThemeColorBuilder.from(context);
                colorBuilder.attr(ColorRes.filters_selection_textColor);
                int text_color = colorBuilder.build();
                ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.from(context);
                drawableBuilder.attr(DrawableIds.filters_selection_bg);
                Drawable bg = drawableBuilder.build();


                selection_text.setText(selected_text);

                // set the color

                selection_text.setTextColor(text_color);

                // set the background

                ResourceUtils.setBackgroundDrawable(selection_text, bg);

                // hide the arrow

                arrow.setVisibility(View.GONE);

                // show the selection text

                selection_text.setVisibility(View.VISIBLE);
            }

            // hide the checkmark

            checkmark.setVisibility(View.GONE);

        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Stored under its own key, apart from the plain tag that holds the row id.
        final View view = super.newView(context, cursor, parent);

        // as soon as we create the view, set the category type
        view.setTag(IdResources.tag_category_type, categoryType);
        return view;
    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_1or2lines_checkable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return super.getView(position, convertView, parent);
    }


    protected boolean isSelected(long id) {
        return selectedIds.contains(id);
    }
}
