/*
 * Shows discover cards as a ListView of rows, each row a horizontal LinearLayout of one to four
 * item views or a single ad. onViewCreated sets the background and adapter, registers a
 * MediaPlayerPresenter, checks whether the event table has a left_image_url column and starts a
 * SectionLoadTask on a new thread with the database and current navigation action; setAction
 * starts the same load again once a view exists. loadRows turns a cursor into DiscoverItems and
 * groups them into DiscoverRows, either packing them in cursor order or following the configured
 * tile pattern, and caches the result in rows. DiscoverAdapter renders each row, binding item
 * views through bindItem.
 */
package com.selbero.azimov.ui;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.strings.AppConfig2;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.MediaPlayerPresenter;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.LifecycleTracker;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.Ad;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ViewActions;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.ResizableImageView;
import com.selbero.azimov.view.VideoView2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.SQLException;

/**
 *  fragment that displays a list of Discovers
 */
public class DiscoverFragment extends BaseNavFragment {

    /**
     * Created on the first call to getAdapter and then reused, so the ListView set up in
     * onViewCreated and later updates through setItems work on one instance.
     */
    private DiscoverAdapter adapter;

    final DiscoverAdapter getAdapter() {
        if(adapter == null) {
            adapter = new DiscoverAdapter();
        }
        return adapter;
    }

    /**
     * Layout codes read from cursor column 6: 1 fills one column, 2 fills two, 3 takes a whole
     * row; in sort_order mode 0 means the size is chosen when rows are built.
     */
    private static final int LAYOUT_TYPE_DOUBLE_BIG = 2;
    private static final int LAYOUT_TYPE_DOUBLE_SMALL = 1;
    private static final int LAYOUT_TYPE_FULL_SIZE = 3;

    /**
     * Rows last built by loadRows; null until the first successful build, and returned unchanged
     * while the landscape result stays the same.
     */
    private ArrayList<DiscoverRow> rows;

    /**
     * Holds the isMasterOnlyLandscape result that rows was built for; loadRows compares the
     * current result with it to decide whether to rebuild.
     */
    private boolean friendsEnabled;

    // spacing for the parent to add padding left/right/top
    private int spacing = AppUtil.dpToPx(5);

    /**
     * Pixel value of discover_padding_list, truncated from float in onCreate; used as the gap
     * between item views and below each one.
     */
    private int padding;

    /**
     * Created in onCreate with no looper argument, so it is bound to the looper of the thread
     * running onCreate.
     */
    Handler handler;

    // registered with the fragment lifecycle
    LifecycleTracker headerHolder;

    // returns the current orientation of the activity
    private int getOrientation() {
        // When getActivity() returns null this reports portrait, so getView then uses the portrait column
        // count.
        return getActivity() != null ?
                getActivity().getResources().getConfiguration().orientation : Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        padding = (int)getResources().getDimension(DimenRes.discover_padding_list);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.discover, container, false);
    }

    /**
     * Whether the event table has left_image_url; DiscoverItem reads cursor column 8 only when
     * this is true, so it is set in onViewCreated before loadCards runs.
     */
    private boolean hasLeftImage;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // apply the discover background color
        ResourceUtils2.DrawableBuilder db = ResourceUtils2.DrawableBuilder.from(getContext());
        db.setResource(ColorRes.discover_bg);
        ResourceUtils.setBackgroundDrawable(view, db.build());

        final ListView listView = view.findViewById(IdResources.listView);
        listView.setAdapter(getAdapter());

        // presenter for the media player header view
        headerHolder = new MediaPlayerPresenter(view, getActivity());
        registerLifecycle(headerHolder);

        CursorUtils db2 = DatabaseManager.getDatabase();
        hasLeftImage = CursorUtils.hasColumn(db2, "event", "left_image_url");
        loadCards(db2);
    }

    @Override
    public void setAction(SyncRole role) {
        super.setAction(role);
        // reload the cards when the view exists
        if(getView() != null) {
            loadCards(DatabaseManager.getDatabase());
        }
    }

    private void loadCards(final CursorUtils db) {
        // The action is read here on the calling thread and handed to the task, so the task works
        // with the action current at call time.
        final String action = getNavigation().getAction();
        // With no database nothing is started and the adapter keeps its current list.
        if (db != null) {
            final DiscoverFragment self = this;
            new Thread(new SectionLoadTask(self, db, action)).start();
        }
    }

    List<DiscoverRow> loadRows(CursorUtils db, String section) {
        // The same flag selects 4 columns (true) or 2 (false) per row and acts as the cache key
        // below.
        boolean landscape = AppUtil.isMasterOnlyLandscape(getActivity(), getAction());

        // check if config has changed.
        if(friendsEnabled != landscape || rows == null) {
            friendsEnabled = landscape;

            // load the objects from the database
            Cursor cursor = null;
            try {
                // The net.sqlcipher SQLException from this query is caught so that discoverObjects
                // can be used as the fallback source.
                cursor = DataObject.queryDiscoverLinks(db, section);
            } catch (SQLException e) {
                // fall back to the discover objects
                if(cursor == null) {
                    cursor = DataObject.discoverObjects(db);
                }

                // if we still have no cursor, do not load the rows
                if(cursor == null) {
                    // The link query failed and the fallback gave no cursor, so nothing is built
                    // and rows keeps its previous value.
                    return null;
                }
            }

            try {

                // check if we have objects
                int count = cursor.getCount();
                // An empty result returns null without touching rows; the finally block still
                // closes the cursor.
                if(count == 0) {
                    return null;
                }

                // we have objects, lets populate the list...
                rows = new ArrayList<>();

                // get the discover pattern to check what type of pattern a discover wants
                String tilePattern = AppConfig2.discoverTilePattern();

                // if the discover uses the sort order for the layout type, then load as is
                if (TextUtils.equals(tilePattern, "sort_order")) {
                    // sort_order mode packs items in cursor order. Portrait (rowSize 2) with types
                    // 1, 2, 1: the small item takes column 0 (counter 1); the half item needs
                    // counter < 1, so that row closes and a new one starts with it (counter 2);
                    // the next small item needs counter < 2, so that row closes too, giving three
                    // rows of one item each.
                    DiscoverRow row = null;

                    // get the total number of columns to fill in a single row
                    int rowSize = landscape ? 4 : 2;

                    // keep track of the columns currently filled
                    int columnCounter = 0;

                    // read through the list of objects
                    while(cursor.moveToNext()) {
                        // create the item to add
                        DiscoverItem item = new DiscoverItem(cursor);

                        // if this is a full column item, then we need to finish the current row
                        if(item.layoutType == LAYOUT_TYPE_FULL_SIZE) {

                            // add the old row if we had one
                            if(row != null) {
                                // The unfinished row is flushed first so rows keep the cursor
                                // order around the full-width row.
                                rows.add(row);
                            }

                            // add a row with the single item
                            DiscoverRow fullRow = new DiscoverRow();
                            fullRow.addItem(item);
                            rows.add(fullRow);

                            // start over without a row and reset the column counter
                            row = null;
                            columnCounter = 0;
                            continue;
                        }

                        // Items whose layoutType is not 0 to 3 match none of these branches and
                        // are left out; items with a null entity are not filtered in this mode.
                        if(item.layoutType == 1 || item.layoutType == 2) {
                            // check if we need to create a row
                            if(row == null) {
                                row = new DiscoverRow();
                            }

                            // a small item takes one column
                            if(item.layoutType == 1 && columnCounter < rowSize) {
                                row.addItem(item);
                                columnCounter++;
                                continue;
                            }

                            // a half item takes two columns
                            if(item.layoutType == 2 && columnCounter < rowSize - 1) {
                                row.addItem(item);
                                columnCounter += 2;
                                continue;
                            }

                            // the item does not fit, so start a new row with it
                            rows.add(row);
                            row = new DiscoverRow();
                            row.addItem(item);

                            if(item.layoutType == 1) {
                                columnCounter = 1;
                                continue;
                            }

                            columnCounter = 2;
                            continue;
                        }

                        // Type 0 items get a size at random with even odds, and layoutType is
                        // overwritten with 1 or 2 so the adapter later sees a concrete size.
                        if (item.layoutType == 0) {
                            // check if we need to create a row
                            if(row == null) {
                                row = new DiscoverRow();
                            }

                            // with at least two free columns pick the size at random
                            if(columnCounter < rowSize - 1) {

                                if(Math.random() < 0.5) {
                                    columnCounter++;
                                    item.layoutType = 1;
                                    row.addItem(item);
                                    continue;
                                }

                                columnCounter += 2;
                                item.layoutType = 2;
                                row.addItem(item);
                                continue;
                            }

                            // with one free column add it as a small item
                            if(columnCounter < rowSize) {
                                columnCounter++;
                                item.layoutType = 1;
                                row.addItem(item);
                                continue;
                            }

                            // add the old row, and start a new row if we couldn't fit it into the row
                            rows.add(row);
                            row = new DiscoverRow();

                            // pick the size at random
                            if(Math.random() < 0.5) {
                                columnCounter = 1;
                                item.layoutType = 1;
                                row.addItem(item);
                                continue;
                            }

                            columnCounter = 2;
                            item.layoutType = 2;
                            row.addItem(item);
                        }
                    }

                    // add if we have a complete row
                    if(row != null) {
                        // The last partial row is kept even when some of its columns are empty.
                        rows.add(row);
                    }

                    // close the cursor and return
                    cursor.close();
                    return rows;
                }

                // extract the columns a discover has
                String[] styles = tilePattern.split(",");

                // create buckets of each type
                ArrayList<DiscoverItem> bucket1 = new ArrayList<>(count);
                // Tile-pattern mode: items are sorted into one bucket per layout code and then
                // drawn from in the order the comma-separated pattern lists its codes.
                ArrayList<DiscoverItem> bucket2 = new ArrayList<>(count);
                ArrayList<DiscoverItem> bucket0 = new ArrayList<>(count);
                ArrayList<DiscoverItem> bucket3 = new ArrayList<>(count);

                // go through and register the items
                while (cursor.moveToNext()) {

                    // create the item
                    DiscoverItem item = new DiscoverItem(cursor);

                    // if the entity is null, ignore it
                    if(item.entity == null) {
                        // Items whose entity could not be created are dropped here, before
                        // bucketing.
                        continue;
                    }

                    // get the column layout  & register it into the correct bucket
                    int position = cursor.getInt(6);
                    // Column 6 holds the layout code; values outside 0 to 3 fall to default and
                    // the item is dropped.
                    switch (position) {
                        case 0:
                            bucket0.add(item);
                            break;
                        case 1:
                            bucket1.add(item);
                            break;
                        case 2:
                            bucket2.add(item);
                            break;
                        case 3:
                            bucket3.add(item);
                            break;
                        default:
                            break;
                    }
                }

                // close the cursor
                cursor.close();

                // create the iterators
                Iterator<DiscoverItem> iter1 = bucket1.iterator();
                Iterator<DiscoverItem> iter2 = bucket2.iterator();
                Iterator<DiscoverItem> iter0 = bucket0.iterator();
                Iterator<DiscoverItem> iter3 = bucket3.iterator();

                // setup the state
                boolean bucket1Empty = ArrayUtils.contains(styles, String.valueOf(LAYOUT_TYPE_DOUBLE_SMALL));
                // Each of these flags is true when the pattern lists that code, so the loop
                // condition counts a bucket's leftovers only when the pattern will draw from it.
                boolean bucket2Empty = ArrayUtils.contains(styles, String.valueOf(LAYOUT_TYPE_DOUBLE_BIG));
                boolean bucket3Empty = ArrayUtils.contains(styles, String.valueOf(LAYOUT_TYPE_FULL_SIZE));
                // i caps the loop at 251 passes; if bucket0 holds items but the pattern has no 1
                // or 2 entry, nothing drains it and only this cap ends the loop.
                int i = 0;
                while (
                    (
                        (bucket1Empty && iter1.hasNext()) ||
                        (bucket2Empty && iter2.hasNext()) ||
                        (bucket3Empty && iter3.hasNext()) ||
                        iter0.hasNext()
                    ) && i <= 250
                    ) {
                    // One pass emits at most one row per pattern entry, in pattern order; portrait
                    // with pattern 1,3 gives a small row of up to two items, then a full row if
                    // bucket3 still has one.
                    for (String s : styles) {
                        // Entries are parsed with LAYOUT_TYPE_DOUBLE_SMALL as the fallback value;
                        // numbers other than 1 to 3 match no case and add no row.
                        int layout = HashUtils.parseIntOr(s, LAYOUT_TYPE_DOUBLE_SMALL);
                        switch (layout) {

                            // fill a row of small items
                            case LAYOUT_TYPE_DOUBLE_SMALL:
                                fillRow(landscape, rows, iter1, iter0);
                                break;

                            case LAYOUT_TYPE_DOUBLE_BIG:
                                // A big row takes one item, preferring bucket2 and falling back to
                                // bucket0; in landscape a second item is added when the first
                                // chosen iterator still has one.
                                Iterator<DiscoverItem> iter = iter2.hasNext() ? iter2 : iter0;
                                if (iter.hasNext()) {
                                    DiscoverRow row = new DiscoverRow();
                                    row.addItem(iter.next());

                                    if (landscape && iter.hasNext()) {
                                        iter = iter2.hasNext() ? iter2 : iter0;
                                        row.addItem(iter.next());
                                    }
                                    rows.add(row);
                                }
                                break;

                            case LAYOUT_TYPE_FULL_SIZE:
                                // Full rows draw only from bucket3, with no fallback to bucket0.
                                if (iter3.hasNext()) {
                                    DiscoverRow row = new DiscoverRow();
                                    row.addItem(iter3.next());
                                    rows.add(row);
                                }
                                break;
                        }
                    }
                    i++; // upper bound on the number of passes
                }
            } finally {
                // Closes the cursor on every path out of the try, including the early returns.
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached after a rebuild, or with the cached rows when no rebuild was needed.
        return rows;
    }

    /**
     * Builds one row of up to 4 (landscape) or 2 slots, taking each item from the first iterator
     * until it runs out and then from the second. Items with a null or non-existing entity still
     * use up a slot, so a row can hold fewer; an empty row is not added and true is returned,
     * otherwise the row is appended and false is returned.
     */
    private boolean fillRow(boolean landscape, ArrayList<DiscoverRow> rows, Iterator<DiscoverItem> bucket1, Iterator<DiscoverItem> bucket2) {
        // get the iterator.
        Iterator<DiscoverItem> iter = bucket1.hasNext() ? bucket1 : bucket2;
        DiscoverRow row = new DiscoverRow();
        for (int j = 0, h = landscape ? 4 : 2; j < h; j++) {
            if (iter.hasNext()) {
                DiscoverItem item = iter.next();
                if(item.entity != null && item.entity.exists()) {
                    row.addItem(item);
                }
                iter = bucket1.hasNext() ? bucket1 : bucket2;
            }
        }

        if (row.items == null || row.items.isEmpty()) {
            return true;
        }
        rows.add(row);
        return false;
    }

    /**
     * Fills one discover_preview view; type picks the small picture ratio for 1 and the wide ratio
     * otherwise. When item or its entity is null the view is returned unchanged.
     */
    private View bindItem(View view, DiscoverItem item, int type) {

        if (item != null && item.entity != null) {
            ResizableImageView icon = view.findViewById(IdResources.image);
            icon.setFixedRatioFromString(getString(type == LAYOUT_TYPE_DOUBLE_SMALL ? StringRes.discover_small_pictures_fixed_ratio : StringRes.wide_pictures_fixed_ratio));

            // using the drawable builder to create the placeholder
            ResourceUtils2.DrawableBuilder db = ResourceUtils2.DrawableBuilder.from(getContext());
            db.setResource(DrawableIds.discover_placeholder);
            Drawable placholder = db.build();
            icon.setImageDrawable(placholder);

            // The image URL comes from subtitle, cursor column 3, and the placeholder drawable is
            // shown until the loader replaces it.
            ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(icon, item.subtitle);
            request.setPlaceholder(placholder);
            request.setFade(false);
            request.load();

            TextView title = (TextView) view.findViewById(IdResources.title);
            // An empty title leaves the text view's text as it was and only clears its background.
            if(!TextUtils.isEmpty(item.title)) {
                title.setText(item.title);
            } else {
                ResourceUtils.setBackgroundDrawable(title, null);
            }

            // apply color bar
            applyColorBar(item, view.findViewById(IdResources.bottom_color_bar));

            boolean isFriendsStateVisible = false;
            int friendsCount = 0;
            // The friend count is looked up only when the friend_share endpoint is enabled;
            // otherwise it stays 0 and the friends view is hidden.
            if (ApiEndpoint.friend_share.isEnabled()) {
                friendsCount = EventLoaders.getInstance()
                        .getFriendCount(item.entity.getIdentifier());

                if(friendsCount > 0) {
                    isFriendsStateVisible = true;
                }
            }
            setFriendsState(view, isFriendsStateVisible, friendsCount);

            ImageView quickPlay = view.findViewById(IdResources.quick_play);
            // Quick play is shown only for favoritable items: the entity implements ViewActions
            // and its action URL and id form a favorite action.
            if (item.isFavoritable()) {
                quickPlay.setOnClickListener(new ItemClickListener2(this, item));
                quickPlay.setVisibility(View.VISIBLE);
            } else {
                quickPlay.setVisibility((View.GONE));
            }

            View nbEventView = view.findViewById(IdResources.discover_index_nb_events_layout);
            // The badge shows only for event_type entities with a non-empty badgeColor and a
            // badge_text extension; the cast requires such entities to be Entity instances.
            if (item.entity.getType().equals("event_type") && !TextUtils.isEmpty(item.badgeColor)) {
                nbEventView.setVisibility((View.VISIBLE));
                TextView txtNbEvent = nbEventView.findViewById(IdResources.discover_index_nb_events);
                String labelText = ((Entity) item.entity).getDataExtension("badge_text");
                if (labelText != null) {
                    txtNbEvent.setText(labelText);
                } else {
                    nbEventView.setVisibility((View.GONE));
                }
            } else {
                nbEventView.setVisibility((View.GONE));
            }
            // Clicks anywhere on the item view go to ItemClickThroughListener with this item.
            view.setOnClickListener(new ItemClickThroughListener(this, item));
        }
        return view;
    }

    /**
     * The friends view is visible only when count is positive and visible is true, and the count
     * text is set only for positive counts.
     */
    private void setFriendsState(View view, boolean visible, int count) {
        //set visibility of friends view
        setFriendsVisible(view, count > 0 && visible);

        //set text of friends count
        if (count > 0) {
            setFriendsCount(view, count);
        }
    }

    //set friends in count
    private void setFriendsCount(View view, int friendsCount) {
        // A null view is ignored here and in setFriendsVisible.
        if (view == null) {
            return;
        }
        TextView txtFriendsCount =view.findViewById(IdResources.txt_friends_count);
        txtFriendsCount.setText(String.valueOf(friendsCount));
    }

    //set visibility of friends views
    private void setFriendsVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }

        View friendsView = view.findViewById(IdResources.vg_friend_count);
        if (visible) {
            friendsView.setVisibility((View.VISIBLE));
        } else {
            friendsView.setVisibility((View.GONE));
        }
    }

    /**
     * friendsUrl, cursor column 8, is parsed as a color; the bar is shown in that color when
     * parsing gives one and hidden otherwise, including when the column was not read.
     */
    private void applyColorBar(DiscoverItem item, View bottomBarView) {
        Integer color = null;
        if (!TextUtils.isEmpty(item.friendsUrl)) {
            color = ImageUtils.parseColor(item.friendsUrl);
            if (color != null) {
                bottomBarView.setBackgroundColor(color);
                bottomBarView.setVisibility(View.VISIBLE);
            }
        }
        if (color == null) {
            bottomBarView.setVisibility(View.GONE);
        }
    }

    /**
     * A group of items shown side by side in one list entry. items stays null until the first
     * addItem, which sizes it for four, the landscape maximum.
     */
    private class DiscoverRow {
        private ArrayList<DiscoverItem> items;

        public void addItem(DiscoverItem discoverItem) {
            if(items == null)
                items = new ArrayList<DiscoverItem>(4);
            items.add(discoverItem);
        }
    }

    /**
     * One cursor row in the column order 0 short type, 1 id, 2 title, 3 subtitle, 4 action URL, 5
     * action id, 6 layout code, 7 badge color, 8 friendsUrl. As an inner class it reads the
     * fragment's hasLeftImage.
     */
    protected class DiscoverItem {
        public DataObject entity;
        public String title;
        public String subtitle;
        public String actionUrl;
        public String actionId;
        public int layoutType;
        public String badgeColor;
        public String friendsUrl;

        public boolean isFavoritable() {
            return entity instanceof ViewActions && ViewActions.isFavoriteAction(actionUrl, actionId);
        }

        private DiscoverItem(Cursor cursor) {
            // createByShortType can give null; the tile-pattern path skips such items and bindItem
            // does nothing for them.
            entity = DataObject.createByShortType(cursor.getString(0), cursor.getInt(1));
            title = cursor.getString(2);
            subtitle = cursor.getString(3);
            actionUrl = cursor.getString(4);
            actionId = cursor.getString(5);
            layoutType = cursor.getInt(6);
            badgeColor = cursor.getString(7);

            if(hasLeftImage) {
                friendsUrl = cursor.getString(8);
            }
        }
    }

    /**
     * Adapts a list of DiscoverRows to the ListView, one list entry per row.
     */
    class DiscoverAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount is 0 before setItems; setItems stores the given list itself and
         * redraws.
         */
        private List<DiscoverRow> items = Collections.emptyList();

        private DiscoverAdapter() {
        }

        public void setItems(List<DiscoverRow> listItems) {
            this.items = listItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types split by position only: 0, 3, 6 and so on are type 0, every other
            // position type 1.
            return position % 3 == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final DiscoverRow row = (DiscoverRow) getItem(position);
            LinearLayout layout;
            // A reused LinearLayout is emptied and its background cleared before rebinding, so no
            // child or color carries over from the row it showed before.
            if(convertView != null && convertView instanceof LinearLayout) {
                layout = (LinearLayout) convertView;
                layout.removeAllViews();
                ResourceUtils.setBackgroundDrawable(layout, null);
            } else {
                layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }

            // handle the spacing
            if(position == 0) {
                layout.setPadding(spacing, spacing, spacing, 0);
            } else {
                layout.setPadding(spacing, 0, spacing, 0);
            }

            // check if we are dealing with an ad row
            boolean isAdd = row.items.size() == 1 && row.items.get(0).layoutType == LAYOUT_TYPE_FULL_SIZE;
            if(isAdd) {
                final DiscoverItem item = row.items.get(0);
                if(item.entity instanceof Ad) {
                    Ad ad = (Ad) item.entity;

                    // apply the background color
                    if (!TextUtils.isEmpty(item.badgeColor)) {
                        Integer color = ImageUtils.parseColor(item.badgeColor);
                        if (color != null) {
                            layout.setBackgroundColor(color);
                        }
                    }

                    // ad_type chooses how the summary is shown: discover_anim as a drawable looked
                    // up by that string, discover_video as a video, and any other summary starting
                    // with http as an image loaded from that URL.
                    String type = ad.getDataExtension("ad_type");
                    String resource = ad.getSummary();
                    if(!TextUtils.isEmpty(resource)) {
                        if (TextUtils.equals(type, "discover_anim")) {
                            ImageView view = new ImageView(getContext());
                            view.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            ));

                            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            view.setImageDrawable(ResourceUtils.getDrawable(getContext(), resource));
                            layout.addView(view);
                        }
                        else if (TextUtils.equals(type, "discover_video")) {
                            addVideo(layout, resource);
                        }
                        else if (resource.startsWith("http")) {
                            ImageView view = new ImageView(getContext());
                            view.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            ));

                            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            view.setImageDrawable(ResourceUtils.getDrawable(getContext(), resource));
                            ImageLoader.ImageRequest.create(view, resource).load();
                            layout.addView(view);
                        }
                    }

                    layout.setOnClickListener(new ItemClickListener3(this, ad));
                }

                return layout;
            }

            // if we don't have any children, then create the ones we need to add
            if(layout.getChildCount() == 0) {
                int i = 0;
                while(i < row.items.size()) {
                    // establish the view on the top
                    Fragment fragment = DiscoverFragment.this;
                    final View itemView = fragment.getLayoutInflater().inflate(LayoutIds.discover_preview, layout, false);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 , ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

                    if(i == 0) {
                        params.setMargins(0, 0, 0, padding);
                    } else {
                        params.setMargins(padding, 0, 0, padding);
                    }

                    layout.addView(itemView, params);
                    i++;
                }
            }
            // type 2 (wide ratio) only when the row holds one item in portrait or two in
            // landscape; for example a landscape row of four gets type 1, the small ratio.
            boolean  isPortrait = getOrientation() == Configuration.ORIENTATION_PORTRAIT;
            int rowColumns = isPortrait ? 1 : 2;
            int type = row.items.size() == rowColumns ? 2 : 1;

            // Child i is bound to items[i]; the children were created one per item above.
            for(int i = 0; i < layout.getChildCount(); i++) {
                final View itemView = layout.getChildAt(i);
                final DiscoverItem item = row.items.get(i);
                FavoriteView favoriteView = itemView.findViewById(IdResources.favorite);
                favoriteView.bind(item.entity, "btn_discover_favorite", getActivity());

                // apply the background color
                if (!TextUtils.isEmpty(item.badgeColor)) {
                    Integer color = ImageUtils.parseColor(item.badgeColor);
                    if (color != null) {
                        layout.setBackgroundColor(color);
                    }
                }

                bindItem(itemView, item, type);
            }
            return layout;
        }

        public void addVideo(LinearLayout layout, String resource) {
            // The video view fills the row width and takes its own height.
            VideoView2 view = new VideoView2(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            view.setVideo(resource);
            layout.addView(view);
        }
    }
}
