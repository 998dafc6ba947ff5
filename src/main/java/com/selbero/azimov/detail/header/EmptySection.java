package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.Loader;

import com.selbero.azimov.favorite.ItemCallback;
import com.selbero.azimov.interfaces.SectionItem;

import org.json.JSONObject;

/**
 * A section that is never shown. getState is always NOT_ATTACHED, it has no view (createView
 * returns null) and no loader, and every callback does nothing. Its id is -1 and its key and label
 * are empty strings.
 */
public class EmptySection implements SectionItem {
    @Override
    public void bindTo(ItemCallback callback) {
    }

    @Override
    public void collapse() {
    }

    @Override
    public long getId() {
        return -1L;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public SectionItem.SectionState getState() {
        return SectionItem.SectionState.NOT_ATTACHED;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return null;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }
}
