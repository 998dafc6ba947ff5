package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbero.azimov.BoolResources;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.BannerItem;
import com.selbero.azimov.model.BannerCache;
import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.model.ContentUrls;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.model.store.CategoryStore;
import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.multievent.MultiEventLauncher;
import com.selbero.azimov.multievent.TabSelectListener;
import com.selbero.azimov.services.StringRequest;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.view.AdBannerFlipper;

import app.strings.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main multi-event list: a banner slot, then featured events, categories and, depending on config,
 * an all-events entry point. The adapters hold cursors that showData fills and onDestroyView closes.
 */
public class MainListFragment extends AbsMultiEventPicker {

    protected androidx.cursoradapter.widget.CursorAdapter allEventsAdapter;

    protected androidx.cursoradapter.widget.CursorAdapter previousEventsAdapter;

    protected androidx.cursoradapter.widget.CursorAdapter categoryAdapter;

    protected androidx.cursoradapter.widget.CursorAdapter featuredAdapter;

    protected View.OnClickListener itemClickListener2;

    protected TabSelectListener eventsProvider;

    private View viewAllView;

    /**
     * Parse the input string and return the banner list.
     *
     * @param context The context of the request
     * @param str The JSON string containing banners
     *
     * @return s Banner objects list
     */
    final ArrayList<Syncable> parseBanners(Context context, String str) {
        // The list is filled as items parse, so a JSONException partway through returns the
        // banners read before the bad entry.
        ArrayList<Syncable> s = new ArrayList<>();
        // A null or empty cache read yields no banners, and showBanners then leaves the slot
        // empty.
        if (TextUtils.isEmpty(str)) return s;
        try {
            JSONObject bjsonobj = new JSONObject(str);

            JSONArray bannarr = bjsonobj.getJSONArray("banners");
            // Parsing the JSON array
            for (int i = 0; i < bannarr.length(); i++) {
                // s banner object list
                s.add(new BannerItem(bannarr.getJSONObject(i).getString("img_url"), bannarr.getJSONObject(i).getString("action_link")));
            }

        } catch (JSONException e) {
            Logger.logException(this, "parseBanners", e);
        }
        return s;
    }

    /**
     * Return the banner display duration found in the banner settings.
     *
     * @param str The JSON string containing banners
     *
     * @return Banner display duration in milliseconds
     */
    long getBannerDuration(String str) {
        // With no content, or a missing "settings" object or key, the result is 0.
        if (TextUtils.isEmpty(str)) return 0;
        int val = 0;
        try {
            JSONObject bjsonobj = new JSONObject(str);

            JSONObject settings = bjsonobj.getJSONObject("settings");
            val = settings.getInt("animation_sec");

        } catch (JSONException e) {
            Logger.logException(this, "getBannerDuration", e);
        }
        // The long literal keeps the multiply from overflowing int. For example, animation_sec 3
        // gives 3000 ms.
        return val * 1000L;
    }

    /**
     * Return the banner display interval found in the banner settings.
     *
     * @param str The JSON string containing banners
     *
     * @return Banner display interval in milliseconds
     */
    long getBannerInterval(String str) {
        // Same fallback as getBannerDuration: empty input or a parse failure gives 0.
        if (TextUtils.isEmpty(str)) return 0;
        int val = 0;
        try {
            JSONObject bjsonobj = new JSONObject(str);

            JSONObject settings = bjsonobj.getJSONObject("settings");
            val = settings.getInt("duration_sec");

        } catch (JSONException e) {
            Logger.logException(this, "getBannerInterval", e);
        }
        // For example, duration_sec 5 gives 5000 ms.
        return val * 1000L;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each adapter exists only under some config branches in setupAdapters, so any of them may
        // still be null here.
        if (allEventsAdapter != null) {
            CursorUtils2.close(allEventsAdapter.getCursor());
        }
        if (previousEventsAdapter != null) {
            CursorUtils2.close(previousEventsAdapter.getCursor());
        }
        if (categoryAdapter != null) {
            CursorUtils2.close(categoryAdapter.getCursor());
        }
        if (featuredAdapter != null) {
            CursorUtils2.close(featuredAdapter.getCursor());
        }
    }

    /**
     * Synchronously read the cached banner content and show it,
     * then start a background thread to load the most current banner information.
     *
     * @param context    {Context} the context to be used when executing the request
     * @param adapter    {c.c.a.a.b_2} the adapter the banner layout is added to
     */
    protected void addBanners(Context context, c.c.a.a.b_2 adapter) {
        // The layout is added to the adapter before any banner is known. That keeps its list
        // position fixed, and a later background fetch can fill the same layout.
        RelativeLayout layout = new RelativeLayout(getActivity());
        adapter.a(layout);

        // Get most recent banner content, synchronously
        String url = ContentUrls.getBannersUrl(context, getResources().getString(StringRes.cid));
        // The cache key is the MD5 hex of the banner URL. The returned string is the cached JSON
        // itself, not a path.
        String filename = ContentCache.read(context, HashUtils.md5Hex(url), false);
        showBanners(context, layout, parseBanners(context, filename), getBannerInterval(filename), getBannerDuration(filename));

        // Load new banners in the background if able
        if (NetworkUtils.isNetworkAvailable() && ContentCache.getInstance(context).isExpired(url)) {
            fetchBanners(context, layout);
        }
    }

    @Override
    public void setupAdapters(final Context context, c.c.a.a.b_2 adapter) {
        // Add banners
        addBanners(context, adapter);

        // Categories get their own listener. Featured and all-events sections share the inherited
        // itemClickListener.
        itemClickListener2 = new TagClickListener(this);

        // The order of adapter.a calls sets the on-screen order: banners, featured, categories,
        // then the all-events entries.
        featuredAdapter = createHeader(
                context,
                StringRes.multievent_catalog_header_featured,
                itemClickListener);
        adapter.a(featuredAdapter);
        categoryAdapter = new EventCursorAdapter(
                context,
                LayoutIds.row_1line,
                getString(StringRes.multievent_catalog_header_categories),
                null,
                itemClickListener2
        );
        adapter.a(categoryAdapter);

        if (getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_all)) {
            if (getResources().getBoolean(BoolResources.CONFIG_multievent_main_use_all_button)) {

                // Make the view all button
                viewAllView = LayoutInflater.from(context).inflate(LayoutIds.row_1line, null);
                ((TextView)viewAllView.findViewById(IdResources.title)).setText(StringRes.multievent_picker_main_view_all_events_button_text);
                LinearLayout layout = (LinearLayout)viewAllView.findViewById(IdResources.header_layout);
                ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(context, getString(StringRes.multievent_picker_main_view_all_events_header));
                builder.setKeyPrefix("multievent_");
                layout.addView(builder.build(), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                ImageView imageView = (ImageView) viewAllView.findViewById(IdResources.thumbnail);
                imageView.setVisibility(View.VISIBLE);
                Drawable placeholder = ResourceUtils.getDrawableById(context, DrawableIds.placeholder_generic);
                ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(imageView, getString(StringRes.server_root)+"/images/icon_all_small.png");
                request.placeholder(placeholder);
                request.load();

                adapter.a(viewAllView);

                // This row stays hidden until showData finds at least one event.
                viewAllView.setVisibility(View.GONE);

                viewAllView.setOnClickListener(new ShareClickListener(this));


            } else {
                allEventsAdapter = createHeader(
                        context,
                        StringRes.multievent_picker_main_view_all_events_header,
                        itemClickListener
                );
                adapter.a(allEventsAdapter);

                if (AppConfig.multieventMainShowPreviousSection()) {
                    previousEventsAdapter = createHeader(
                            context,
                            StringRes.multievent_picker_main_view_previous_events_header,
                            itemClickListener
                    );
                    adapter.a(previousEventsAdapter);
                }
            }

        }
    }

    @Override
    public void showData(Context context) {
        // Skipped entirely when isDetached() is true or isAdded() is false.
        if (isDetached() || !isAdded()) return;
        Cursor all = null;
        Cursor previous = null;
        Cursor categories = null;
        Cursor featured = null;

        // queryEvents is called with 0 for the all-events list and 1 for featured.
        all = EventStore.get(context).queryEvents(context, 0);
        featured = EventStore.get(context).queryEvents(context, 1);
        categories = CategoryStore.get(context).queryCategories();

        if (getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_all)) {
            // This branch must match setupAdapters. allEventsAdapter exists only when show_all is
            // on and the button style is off.
            if (!getResources().getBoolean(BoolResources.CONFIG_multievent_main_use_all_button)) {
                allEventsAdapter.swapCursor(all);

                // Previous events
                if (previousEventsAdapter != null) {
                    previous = EventStore.get(context).queryPreviousEvents();
                    previousEventsAdapter.changeCursor(previous);
                }
            } else {
                // With the button style, the cursor is used only for its count. The row shows only
                // when there is at least one event.
                if (all.getCount() <= 0) {
                    viewAllView.setVisibility(View.GONE);
                } else {
                    viewAllView.setVisibility(View.VISIBLE);
                }
                CursorUtils2.close(all);
            }
        }
        featuredAdapter.swapCursor(featured);
        categoryAdapter.swapCursor(categories);

        // EMPTY is reported only when every section has no rows. Any one non-empty section counts
        // as success.
        if (featured.getCount() > 0 || categories.getCount() > 0 || all.getCount() > 0 || (previous != null && previous.getCount() > 0))  {
            status = Status.SUCCESS;
            updateStatusIndicator();
        } else {
            status = Status.EMPTY;
            updateStatusIndicator();
        }
        if (!getResources().getBoolean(BoolResources.CONFIG_multievent_main_show_all)) {
            CursorUtils2.close(all);
        }

    }

    /**
     * Creates a new adapter; by default it will create an EventListAdapter.
     * Override to change it to another strategy.
     */
    protected androidx.cursoradapter.widget.CursorAdapter createHeader(Context context, int headerId, View.OnClickListener clickCallback) {
        return new EventListAdapter(context,
                LayoutIds.row_2lines,
                getString(headerId),
                null,
                clickCallback
        );
    }

    @Override
    public void onDataLoaded(Context context, String data) {
        // Saves the raw response, then updates the banner cache from it.
        BannerCache.save(context, data);
        BannerCache.update(context, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventsProvider = new MultiEventLauncher(activity);

    }

    /**
     * Fetch the latest banner information from the server in a background thread.
     *
     * @param context      {Context} the context to be use to execute the request
     * @param layout       {RelativeLayout} the object where the banner flipper will be attached and made visible
     */
    private void fetchBanners(Context context, RelativeLayout layout) {
        // The request runs on a new plain thread. ResultsListener receives the same layout so
        // fresh banners can replace the cached ones.
        new Thread(new StringRequest(ContentUrls.getBannersUrl(context, getResources().getString(StringRes.cid)), new ResultsListener(this, context, layout))).start();
    }

    /**
     * Show the given banners in a flipper attached to the layout.
     *
     * @param context      {Context} the context to use to execute the UI interaction
     * @param layout       {RelativeLayout} the object where the banner flipper will be attached and made visible
     * @param banners      {ArrayList} the banners to be displayed in the flipper
     * @param flipInterval {long} the milliseconds which the flipper waits before flipping
     * @param flipDuration {long} the amount of time each animation runs for
     */
    void showBanners(Context context, RelativeLayout layout, ArrayList<Syncable> banners, long flipInterval, long flipDuration) {
        // Existing views are cleared first, so a second call replaces the flipper instead of
        // stacking another one.
        layout.removeAllViews();
        // An empty list leaves the slot with no children.
        if (banners.size() <= 0) return;
        AdBannerFlipper flipper = new AdBannerFlipper(this, banners, flipInterval, flipDuration);
        RelativeLayout.LayoutParams layoutParams;
        if (AppUtil.isTablet()) {
            // On tablets the banner box is scaled from the display. For example, a 1200x1920
            // display gives 800x768.
            Pair<Integer, Integer> displaySize = AppUtil.getDisplaySize(getContext());
            layoutParams = new RelativeLayout.LayoutParams((int) (displaySize.first / 1.5), (int) (displaySize.second / 2.5));
        } else {
            // Set the banner width & height based on the banner's dimensions
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The banner is centred both horizontally and vertically within the slot.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(flipper, layoutParams);
    }
}
