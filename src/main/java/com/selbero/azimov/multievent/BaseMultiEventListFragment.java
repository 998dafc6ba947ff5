/*
 * Renders event lists as rows of tiles, plus a banner area, for a multi-event picker. Subclasses
 * submit LoadTask jobs to the shared executor. Each task reads a Cursor on a pool thread, groups
 * its events into EventRow objects behind an optional SectionHeaderRow, and posts the result
 * through the fragment's Handler to a Callback. A RowAdapter then draws each RowRenderer into a
 * horizontal LinearLayout. setupContent adds a RelativeLayout and asks BannerRepository to fill
 * it, which ends in showItems placing an AdBannerFlipper there.
 */
package com.selbero.azimov.multievent;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.AppConfig2;

import c.c.a.a.b_2;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.ErrorDisplay;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.ui.AbsMultiEventPicker;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.view.AzimovTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base list fragment to render events
 */
public abstract class BaseMultiEventListFragment extends AbsMultiEventPicker {

    /**
     * Created lazily by getStyleHelper, which the methods here call instead of reading this field,
     * so it is never read while null.
     */
    private EventTileConfig styleHelper;

    /**
     * Two worker threads let both sections of MultiEventListFragment load at once. onStop shuts the
     * pool down and onStart replaces it, because a shut-down executor rejects every new task.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the looper of the thread that constructs the fragment, so the results that LoadTask
     * posts here run on that thread rather than on a pool thread.
     */
    protected Handler handler = new Handler();

    void showItems(RelativeLayout rl, List<Syncable> items, long startDelay, long duration) {
        // Nothing is shown when isDetached() is true. Otherwise ShowItemsRunnable runs through
        // runOnUiThread because it changes views.
        if (isDetached()) {
            return;
        }

        getActivity().runOnUiThread(new ShowItemsRunnable(this,
                rl, items, startDelay, duration));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        executor.shutdown();
    }

    /**
     * The new layout is handed to content.a and then to the banner load, which fills it later
     * through BannerCallback and showItems.
     */
    protected void setupContent(Context c, b_2 content) {
        // main holder layout
        RelativeLayout rl = new RelativeLayout(getActivity());
        content.a(rl);

        // get the banners and render them into that layout
        loadBanner(c, rl);
    }

    @Override
    protected void applyDefaultBackground() {
        super.applyDefaultBackground();
        // Runs after the superclass default, so the tile config's background replaces it on the
        // list.
        ResourceUtils.setBackgroundDrawable(getListView(), getStyleHelper().getBackgroundDrawable());
    }

    /**
     * Built from getContext() on first use and reused on every later call.
     */
    protected EventTileConfig getStyleHelper() {
        if (this.styleHelper == null) {
            this.styleHelper = new EventTileConfig(getContext());
        }
        return this.styleHelper;
    }

    protected int getCardSize() {
        // The tile height differs depending on whether AppUtil reports a tablet.
        return getStyleHelper().getTileHeight(AppUtil.isTablet());
    }

    protected int getOrientation() {
        // Falls back to portrait when getActivity() is null.
        return getActivity() != null
                ? getActivity().getResources().getConfiguration().orientation
                : Configuration.ORIENTATION_PORTRAIT;
    }

    protected int getItemWidth() {
        // Display width minus the padding on both sides, halved in landscape for two tiles per
        // row. Width 1080 and padding 20 give (1080 - 40) / 2 = 520 in landscape and 1040 in
        // portrait, with integer division dropping any remainder.
        return (((Integer) AppUtil.getDisplaySize(getContext()).first)
                - (getStyleHelper().getPadding() * 2))
                / (getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? 2 : 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MultiEventListFragment passes this listener into every LoadTask, and from there it
        // reaches each EventRow and tile.
        eventListener = new EventLauncher(getActivity());
    }

    @Override
    public void setupAdapters(Context c, b_2 content) {
        // Subclasses that override this call super first, so the banner layout is handed over
        // before their adapters.
        setupContent(c, content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hide the list divider
        getListView().setDivider(getResources().getDrawable(DrawableIds.transparent));

        // show the loading indicator
        status = Status.LOADING;
        // The indicator shows the current status, so it is refreshed after the change. It stays on
        // LOADING until a load callback sets another status.
        updateStatusIndicator();
    }

    @Override
    public void onDataLoaded(Context c, String error) {
        ErrorDisplay.show(c, error);
    }

    private void loadBanner(Context c, RelativeLayout rl) {
        // Banners are requested for the event key stored in AppConfig. The callback keeps this
        // fragment and the layout it will fill.
        new BannerRepository(c).loadBanners(
                AppConfig.getEventKey(c), new BannerCallback(this, rl));
    }

    /**
     * Turns one cursor into list rows on a pool thread. The index tells the callback which section
     * is meant, and both result and failure are posted to the handler rather than called directly.
     */
    protected static class LoadTask implements Runnable {
        final int index;
        private final String title;
        private final Cursor cursor;
        private final int columns;
        private final Handler handler;
        final Callback callback;
        private final EventSelectListener itemListener;

        public LoadTask(int index, String title,
                        Cursor cursor, int columns, Handler handler,
                        Callback callback, EventSelectListener itemListener) {
            this.index = index;
            this.title = title;
            this.cursor = cursor;
            this.columns = columns;
            this.handler = handler;
            this.callback = callback;
            this.itemListener = itemListener;
        }

        /**
         * The same task without a section header.
         */
        public LoadTask(int index, Cursor cursor, int columns, Handler h,
                        Callback callback, EventSelectListener itemListener) {
            this(index, null, cursor, columns, h, callback, itemListener);
        }

        @Override
        public void run() {

            // If the cursor has no rows, this list stays empty and is still posted as a successful
            // result.
            List<RowRenderer> rows = new ArrayList<>();

            // test if we have a cursor
            if (cursor != null) {

                // test if we have a header
                if (cursor.getCount() > 0 && title != null && !title.isEmpty()) {
                    // add the header first
                    rows.add(new SectionHeaderRow(title));
                }

                // columns holds an orientation constant here, because the callers pass
                // getOrientation(). Landscape gives two events per row and any other value gives
                // one.
                int rowCols = columns == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;

                EventRow row = new EventRow(rowCols, itemListener);

                // put events in rows
                while (cursor.moveToNext()) {

                    // create the item
                    row.addEvent(new EventItem(cursor));

                    // test if we have enough items or reached the end
                    if (row.isFull() | cursor.isLast()) {
                        // A row is stored once it holds rowCols events or the cursor is on its
                        // last row, so a trailing partial row is kept. For example, five events in
                        // landscape give rows of 2, 2 and 1.
                        rows.add(row);

                        // create a new row
                        row = new EventRow(rowCols, itemListener);
                    }
                }

                // send back the result
                handler.post(new ResultRunnable(this, rows));

                // close the cursor
                cursor.close();
            } else {
                // A null cursor counts as failure, and only onFailed runs, with this task's index.
                handler.post(new FailureRunnable(this));
            }
        }

        /**
         * Both methods run on the handler's thread and receive the index that was given to the
         * LoadTask.
         */
        interface Callback {
            void onLoaded(int index, List<RowRenderer> rows);

            void onFailed(int index);
        }
    }

    /**
     * Each list item is one RowRenderer, drawn into a horizontal LinearLayout. columns and
     * itemWidth are passed unchanged to every render call.
     */
    protected static class RowAdapter extends BaseAdapter {
        private Context context;
        private List<RowRenderer> rows;
        private int columns;
        private int itemWidth;

        protected RowAdapter(
                Context context,
                List<RowRenderer> rows,
                int columns,
                int itemWidth) {
            this.context = context;
            this.rows = rows;
            this.columns = columns;
            this.itemWidth = itemWidth;
        }

        public void setRows(List<RowRenderer> rows) {
            this.rows = rows;
            // Invalidating makes the list drop its current views and ask for every row again. The
            // passed list is stored as it is.
            this.notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay the same across setRows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowRenderer row = rows.get(position);
            LinearLayout rowLayout;
            if (convertView != null && convertView instanceof LinearLayout) {
                // reuse the layout
                rowLayout = (LinearLayout) convertView;
                // A recycled view may have been a section header, with children, a background and
                // clickable set, so all three are reset before the next row draws into it.
                rowLayout.removeAllViews();
                rowLayout.setBackgroundDrawable(null);
                rowLayout.setClickable(false);
            } else {
                // create the layout
                rowLayout = new LinearLayout(context);
                // Horizontal so that the tiles or spacers of one row sit side by side.
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

            row.render(columns, itemWidth, rowLayout, context);

            return rowLayout;
        }
    }

    /**
     * A list row that draws itself into the LinearLayout that RowAdapter supplies.
     */
    public interface RowRenderer {
        void render(int columns, int columnWidth, LinearLayout target, Context context);
    }

    public static class SectionHeaderRow implements RowRenderer {
        private final String title;

        public SectionHeaderRow(String title) {
            this.title = title;
        }

        @Override
        public void render(int columns, int columnWidth, LinearLayout layout,
                           Context context) {
            // A style config is built on every render from the context passed in.
            EventTileConfig styleHelper = new EventTileConfig(context);

            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent; its layout params are supplied when it is added to the
            // row below.
            View inflatedLayout = li.inflate(LayoutIds.multi_event_section_header, null);

            AzimovTextView tv = (AzimovTextView) inflatedLayout
                    .findViewById(IdResources.section_title);

            // set the text
            tv.setText(AppConfig2.multiEventTileSectionHeaderTitleUppercase() ? title.toUpperCase() : title);
            tv.setTextColor(styleHelper.getSectionHeaderTitleColor());
            tv.setTextSize(styleHelper.getSectionHeaderFontSize());
            tv.setGravity(styleHelper.getSectionHeaderTextSize());
            int padding = styleHelper.getSectionHeaderTitleIndent();
            // Only the horizontal padding is replaced by the indent; top and bottom keep their
            // inflated values.
            tv.setPadding(padding, tv.getPaddingTop(), padding,
                    tv.getPaddingBottom());

            // add shadow
            tv.setShadowLayer(styleHelper.getSectionHeaderShadowRadius(),
                    styleHelper.getSectionHeaderShadowOffset(),
                    styleHelper.getSectionHeaderShadowOffset(), styleHelper.getSectionHeaderShadowColor());

            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            inflatedLayout.setMinimumHeight(
                    styleHelper.getSectionHeaderHeight());

            layout.addView(inflatedLayout, lps);
            layout.setVisibility(View.VISIBLE);

            // The background and the non-clickable state are set on the row layout itself, which
            // is why RowAdapter resets both when it reuses a view.
            ResourceUtils.setBackgroundDrawable(layout, styleHelper.getSectionHeaderBackground());
            layout.setClickable(false);


        }
    }

    /**
     * Holds up to columns events, filled by LoadTask and drawn as tiles that share the row width.
     */
    public static class EventRow implements RowRenderer {
        private final List<EventItem> events = new ArrayList<EventItem>();
        private final int columns;
        private final EventSelectListener listener;

        public void addEvent(EventItem event) {
            events.add(event);
        }

        /**
         * Private, so only code within BaseMultiEventListFragment, such as LoadTask, creates rows.
         */
        private EventRow(int columns, EventSelectListener listener) {
            this.columns = columns;
            this.listener = listener;
        }

        public boolean isFull() {
            // The row counts as full as soon as it holds columns events.
            return events.size() >= columns;
        }

        @Override
        public void render(int columns, int columnWidth, LinearLayout target, Context context) {

            // Tiles use the columns value passed to render, while the row's own columns decides
            // how many spacers follow.
            for (EventItem event : events) {
                EventTileView tileView = new EventTileView(context, event,
                        columns, columnWidth, listener);
                // Adding the tile first gives it layout params from the LinearLayout. They are
                // then copied with weight 1, so every tile takes an equal share of the row.
                target.addView(tileView);
                tileView.populateTile();

                // set the desired width
                LinearLayout.LayoutParams newLayoutParams =
                        new LinearLayout.LayoutParams(tileView.getLayoutParams());
                newLayoutParams.weight = 1.0f;
                tileView.setLayoutParams(newLayoutParams);
            }

            // Spacers fill the empty slots with the same weight, so a partial row's tiles keep the
            // width they would have in a full row. One event in a two-column row gets one spacer
            // and half the width.
            if (!isFull()) {
                // add empty spacing views to the row
                for (int i = 0; i < (this.columns - events.size()); i++) {
                    View spacer = new View(context);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(columnWidth,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                    params.weight = 1.0f;
                    spacer.setLayoutParams(params);
                    target.addView(spacer);
                }
            }
        }
    }
}
