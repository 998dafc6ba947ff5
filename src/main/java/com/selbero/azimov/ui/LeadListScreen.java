/*
 * Shows the stored leads from a cursor loader, with an empty-state row, multi-select, a context
 * menu per lead for delete and export, and a bottom bar. The bar holds a sync item showing the
 * last sync time and, when configured, an export item. onCreate asks the repository to sync, and
 * onCreateView finds the bar and hides it. setupContent builds the combined adapter and fills the
 * bar. onStart restarts loader 0, whose cursor feeds the lead adapter and the empty state. While
 * resumed, the fragment is registered on the bus, so a LeadSyncDoneEvent reloads both the list and
 * the bar.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.adapters.AttendeeCursorAdapter;
import com.selbero.azimov.adapters.ShareStatusController;
import com.selbero.azimov.events.LeadSyncDoneEvent;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.LeadRepository;
import com.selbero.azimov.time.RelativeTimeFormatter;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.view.BottomBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the list of leads
 */
public class LeadListScreen extends BaseContentFragment {

    /**
     * Holds the loader's cursor. It stays null until setupContent runs, which is why onLoaderReset
     * checks it.
     */
    private AttendeeCursorAdapter cursorAdapter;

    /**
     * Assigned in onCreateView, which runs before setupContent first fills the bar.
     */
    private BottomBarView bottomBarView;

    /**
     * A row placed after the leads. It is shown when the cursor is null or empty.
     */
    private ShareStatusController emptyState;

    @Override
    public SyncRole getAction() {
        return SyncRole.MASTER;
    }

    /**
     * Adds an export button to the bottom bar
     */
    private void addExportButton() {
        // The item has a title and no icon argument. ReloadRunnable4 handles its click.
        final ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(
                SemanticStrings.leadsExportButtonTitle(), null);
        builder.setClickListener(new ReloadRunnable4(this));
        builder.setBottomBar(bottomBarView);
        builder.build();
    }

    @Override
    public void onPause() {
        // Unregisters directly instead of through usesEventBus(), which stays false here. Must
        // stay paired with the register call in onResume.
        EventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers directly, so the base onResume does not register a second time. onLeadSync depends
        // on this registration.
        EventBus.register(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the leads after the base onStart has run.
        restartLoader();
    }

    /**
     * Adds the last synced header
     */
    private void addLastSyncedHeader() {
        final String title = SemanticStrings.leadsSyncButtonTitle();
        final SpannableStringBuilder sb = new SpannableStringBuilder(title);

        final Date lastSyncDate = LeadRepository.create().getLastSyncTime();
        // Without a recorded sync time, the sync item shows only its title.
        if (lastSyncDate != null) {
            final RelativeTimeFormatter.Builder builder = new RelativeTimeFormatter.Builder();
            builder.setFormatter(new SimpleDateFormat("MMMM dd 'at' h:mm a", Locale.getDefault()));
            builder.setMaxSpan(RelativeTimeFormatter.Span.DAYS);
            builder.setReferenceTime(lastSyncDate.getTime());
            final RelativeTimeFormatter formatter = builder.build();
            String when = formatter.format(System.currentTimeMillis());
            sb.append("\n");
            final String strLastSync = getString(StringRes.favorites_last_synced, new Object[]{when});
            sb.append(strLastSync);

            // The span starts after the title and the newline, so only the last-synced line is
            // scaled to 75%. For example, a 4-character title gives start 5.
            final int start = title.length() + 1;
            sb.setSpan(new RelativeSizeSpan(.75f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(sb, null);
        // Tapping the sync item runs DeferredSyncTask for this fragment.
        builder.setClickListener(new DeferredSyncTask(this));
        builder.setBottomBar(bottomBarView);
        builder.build();
    }

    private void restartLoader() {
        // restartLoader drops any existing loader 0 and runs a fresh query, so deletes and syncs
        // show up even if the old loader already had data.
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Refresh the bottombar
     */
    private void refreshBottomBar() {
        // Cleared first because this runs again on every LeadSyncDoneEvent; without it the items would
        // be added twice.
        bottomBarView.clearItems();

        // The sync item is added before the export item, which fixes their order in the bar.
        addLastSyncedHeader();

        if (AppConfig2.leadsShowExportLeadsToolbarButton()) {
            addExportButton();
        }

        // This makes the bar visible after onCreateView hid it.
        bottomBarView.setVisibility(View.VISIBLE);
    }

    private void setupMultiChoice() {

        // select leads through the multi choice action mode
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(new LeadGenMultiChoiceListener(this));
    }

    @Override
    protected void setupContent() {
        // Combines the lead rows and the empty-state row into one list adapter. The lead rows are
        // added first.
        c.c.a.a.b_2 concatAdapter = new StableIdAdapter(this);

        cursorAdapter = new AttendeeCursorAdapter(this);
        concatAdapter.a(cursorAdapter);

        emptyState = new ShareStatusController(getString(StringRes.lead_gen_no_leads));
        // The empty-state row stays hidden until a load reports no rows.
        emptyState.hide();
        concatAdapter.a(emptyState);

        // Plain taps go to CategoryItemClickListener. Long presses go to the multi-choice mode set
        // up next.
        getListView().setOnItemClickListener(new CategoryItemClickListener(this));
        setupMultiChoice();

        setListAdapter(concatAdapter);

        // false shows the progress view and hides the list until onLoadFinished passes true.
        setListShown(false);

        // Fills the bar once here. onLeadSync rebuilds it after each sync.
        refreshBottomBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // trigger a sync for the leads
        LeadRepository.create().syncIfPermitted();
    }


    @Override
    public void setListShown(boolean isLoading) {
        // Returns without change when the view or either container is missing, for example before
        // onCreateView or after the view is destroyed.
        View root = getView();
        if (root == null) {
            return;
        }
        View progressContainer = root.findViewById(IdResources.empty_progress);
        View listContainer = root.findViewById(android.R.id.list);
        if (progressContainer == null || listContainer == null) {
            return;
        }
        // false swaps the list out for the progress view, and true does the reverse.
        if (!isLoading) {
            listContainer.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(MenuIds.lead_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the adapter id of the long-pressed row. Both actions below use
        // that id as the lead id.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // get the id of the item
        final int id = item.getItemId();
        // Nothing is deleted here. DeleteClickListener gets the menu info and runs only when Yes
        // is pressed. Quantity 1 picks the singular text and fills in the count 1.
        if (id == IdResources.menu_item_delete) {

            // show confirmation message
            new AlertDialog.Builder(getActivity())
                    .setTitle(StringRes.lead_gen_menu_delete)
                    .setMessage(getResources().getQuantityString(StringResources.lead_gen_delete_confirm, 1, 1))
                    .setPositiveButton(android.R.string.yes, new DeleteClickListener(this, info))
                    .setNegativeButton(android.R.string.no, null)
                    .create()
                    .show();
            return true;
        }

        // handles export
        if (id == IdResources.menu_item_export) {
            // Exports just the one long-pressed lead, as a one-element array.
            Lead.exportLeads(getActivity(), new long[]{info.id});
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Deletes the provided list of leads
     *
     * @param leadIds the array of lead ids
     */
    void deleteLeads(final long[] leadIds) {
        // Deletes locally, asks for a sync if permitted, then restarts the loader so the removed
        // rows leave the list.
        Lead.deleteLeads(getContext(), leadIds);
        LeadRepository.create().syncIfPermitted();

        restartLoader();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are not used; the query comes from Lead.listLeads.
        return Lead.listLeads(getContext());
    }

    @Subscribe
    public void onLeadSync(final LeadSyncDoneEvent event) {
        restartLoader();
        // The bar is rebuilt so the sync item shows the new last sync time.
        refreshBottomBar();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // onLoaderReset later replaces this cursor with null when the loader goes away.
        cursorAdapter.setCursor(data);
        updateEmptyState(data);
        setListShown(true);
    }

    private void updateEmptyState(Cursor data) {
        // A null cursor is checked first, so getCount is never called on null. Zero leads shows
        // the empty-state row.
        if (data == null || data.getCount() <= 0) {
            if (emptyState != null) emptyState.show();
        } else {
            if (emptyState != null) emptyState.hide();
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        if (cursorAdapter != null) cursorAdapter.setCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.fragment_bottom_bar_list, container, false);

        // get the bottom bar of the layout
        bottomBarView = BottomBarUtil.findBottomBar(rootView, IdResources.bbv_bottom_bar);

        // The bar stays hidden until refreshBottomBar has added its items.
        if (bottomBarView != null)
            bottomBarView.hide();

        return rootView;
    }
}
