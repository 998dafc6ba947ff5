/*
 * Inflates the deep-map layout without binding any data, and shows a toast saying the
 * configuration must be upgraded. Its state is always NOT_ATTACHED, not the VISIBLE default of
 * DetailsSection.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.db.query.AppLog;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LegacyMarker;
import com.selbero.azimov.interfaces.SectionItem.SectionState;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.feedback.FeedbackFactory;

@Deprecated
public class DeepMapSection extends DetailsSection implements LegacyMarker {
    public DeepMapSection(Cursor cursor, BottomBarHolder holder, DataObject item) {
        super(cursor, holder, item);
    }
    
    @Override
    protected View createView2(ViewGroup parent) {
        AppLog.log("DeepMapSection", "Init Deep Map Section");

        ViewGroup view = (ViewGroup) LayoutInflater.from(
                parent.getContext()
        ).inflate(
                LayoutIds.details_deep_map,
                parent,
                false
        );
        
        // The toast appears on every call, so it shows again each time the section view is
        // created.
        FeedbackFactory.createToast().setText(
                "Legacy Deep Maps is configured and needs to be upgraded"
        ).show();
        
        return view;
    }

    @Override
    public SectionState getState() {
        // Because this is never VISIBLE, updateVisibility in createView passes false to
        // ImageUtils.toVisibility.
        return SectionState.NOT_ATTACHED;
    }
}
