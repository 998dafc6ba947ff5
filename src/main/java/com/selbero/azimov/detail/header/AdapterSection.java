/*
 * Shows a section whose rows come from a cursor adapter that each subclass supplies through
 * createAdapter. createView2 builds a vertical LinearLayout, creates the adapter and fills the
 * container, which stays empty until a cursor arrives. onLoadFinished hands the cursor to the
 * adapter, updates visibility and rebuilds the rows, while onLoaderReset detaches the cursor. The
 * section stays hidden while it has no adapter or no rows, unless a subclass supplies an extra
 * view.
 */
package com.selbero.azimov.detail.header;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;

public abstract class AdapterSection extends DetailsSection {
    /**
     * Null until createView2 runs, so every use below checks it first.
     */
    protected BaseCursorAdapter adapter;
    private LinearLayout container;

    protected abstract BaseCursorAdapter createAdapter();

    public AdapterSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    /**
     * A non-null view here keeps the section visible with zero rows, as getState shows.
     */
    protected View getExtraView() {
        return null;
    }

    protected void refreshAdapter() {
        // Before createView2 there is no container to fill, so only notifyListener runs.
        if (this.container != null) {
            fillContainer();
            this.listener.onSelected(this);
        }
        notifyListener();
    }

    protected void fillContainer() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows; each row gets a
        // new view because no convert view is passed.
        this.container.removeAllViews();
        for (int i = 0; this.adapter != null && i < this.adapter.getCount(); i++) {
            this.container.addView(this.adapter.getView(i, null, this.container));
        }
    }

    @Override
    protected boolean shouldDecorate() {
        return true;
    }

    @Override
    protected View createView2(ViewGroup viewGroup) {
        // Falls back to the application context when the activity reference has been cleared.
        Context context = this.activityRef.get();
        if (context == null) {
            context = Controller.getContext();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container = new LinearLayout(context);
        this.container.setLayoutParams(layoutParams);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.adapter = createAdapter();
        fillContainer();
        reload();
        return this.container;
    }

    @Override
    public SectionItem.SectionState getState() {
        SectionItem.SectionState sectionState = SectionItem.SectionState.HIDDEN;
        BaseCursorAdapter baseCursorAdapter = this.adapter;
        // For example, no adapter gives HIDDEN, zero rows with no extra view gives HIDDEN, and
        // three rows give VISIBLE.
        return (baseCursorAdapter == null || (baseCursorAdapter.getCount() <= 0 && getExtraView() == null)) ? sectionState : SectionItem.SectionState.VISIBLE;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        BaseCursorAdapter baseCursorAdapter = this.adapter;
        if (baseCursorAdapter != null) {
            baseCursorAdapter.setCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
        BaseCursorAdapter baseCursorAdapter = this.adapter;
        if (baseCursorAdapter != null) {
            // The cursor is set before updateVisibility so that getState counts the new rows.
            baseCursorAdapter.setCursor(cursor);
            updateVisibility();
            refreshAdapter();
        }
    }
}
