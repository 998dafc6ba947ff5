/*
 * Shows a category list filtered by sectionFilter, and reloads it whenever a FavoriteEvent arrives
 * on the Otto event bus. Bus registration follows the host lifecycle: onCreate registers, onPause
 * unregisters, and onResume unregisters then registers again. reload moves onto a new thread,
 * which then runs the base reload and restarts this section's loader.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem.SectionState;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

public class FavoriteSection extends AdapterSection implements LifecycleAware {

    /**
     * Passed to CategoryList when the loader is created, so it must be set before a reload for the
     * query to use it.
     */
    public QueryBuilder sectionFilter;
    private View.OnClickListener clickListener = new FavoriteClickListener(this);

    public FavoriteSection(Cursor cursor, BottomBarHolder activity, DataObject item) {
        super(cursor, activity, item);
    }

    // Lets ReloadRunnable run the base class reload
    static void reloadFromRunnable(FavoriteSection section) {
        section.superReload();
    }

    @Override
    protected void reload() {
        // Each call starts its own thread, so rapid favorite changes each cause a separate loader
        // restart.
        new Thread(new ReloadRunnable(this)).start();
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        return new ViewTags(activity, null, clickListener, "");
    }

    /**
     * Registers again after a pause; unregistering first keeps it from registering twice.
     */
    @Override
    public void onResume() {
        EventBus.unregister(this);
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
    }

    @Override
    public SectionState getState() {
        return super.getState();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Uses the Controller context, not the section's own, so it does not depend on the
        // activity captured at construction.
        return new CategoryList(
                Controller.getContext(),
                sectionFilter
        );
    }

    @com.squareup.otto.Subscribe
    public void onFavoriteChange(FavoriteEvent event) {
        // Subscribed through Otto, so it runs only while registered: from onCreate or onResume
        // until onPause.
        reload();
    }
    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart(Bundle savedinstanceState) {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    private void superReload() {
        super.reload();
    }
}
