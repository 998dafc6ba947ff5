/*
 * Builds one share action row for each share type named in the section's style options, stacked
 * vertically. With no valid types the section is HIDDEN.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ActionViewFactory;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareSection extends DetailsSection {
    private static final String TAG = ShareSection.class.toString();
    /**
     * Filled once in the constructor, in the order the names appear; createView2 and getState only
     * read it.
     */
    private ArrayList<ActionType> shareTypes = new ArrayList<ActionType>();


    public ShareSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);

        JSONArray share;
        try {
            // A missing or non-array "share" entry throws JSONException and leaves the list empty.
            share = this.styleOptions.getJSONArray("share");
            for (int i = 0; i < share.length(); i++) {

                // Names are uppercased to match ActionType constants, so "abc" becomes "ABC"; a
                // JSONException from one element stops the rest of the list.
                final String className = share.getString(i).toUpperCase(Locale.CANADA);
                try {
                    this.shareTypes.add(ActionType.valueOf(className));
                } catch (IllegalArgumentException e) {
                    // An unknown name is logged and skipped without stopping the loop.
                    Logger.error(TAG, "Style not found", e);
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "ShareSection", e);
        }

    }


    @Override
    protected View createView2(final ViewGroup container) {
        final LinearLayout layout = new LinearLayout(container.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (ActionType shareType : shareTypes) {


            final Drawable background = ResourceUtils2.getDrawable(this.context, DrawableIds.details_row_bg);
            // create it
            final FragmentActivity activity = getActivity();
            // Without an activity no rows are added, and the layout stays empty.
            if (activity != null) {
                final View actionView = ActionViewFactory.create(activity, "", shareType, item, 0, "Details", background);
                layout.addView(actionView);
            }
        }
        return layout;
    }

    @Override
    public SectionItem.SectionState getState() {
        if (shareTypes.isEmpty()) {
            return SectionItem.SectionState.HIDDEN;
        }
        return SectionItem.SectionState.VISIBLE;
    }
}
