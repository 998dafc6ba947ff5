/*
 * Binds event-type rows from an Entity cursor into a three-line layout: title, a subtitle chosen
 * from several columns, an optional event count, thumbnail, highlight background and optional
 * top-right icon. Each bindView call resets the shared ThumbnailLoader first, and optional parts
 * are hidden again when they don't apply, because row views are recycled between positions.
 * Section headers follow one of three modes picked by groupBySection, sectionName and showHeaders.
 * Helpers that move the cursor to peek at other rows put it back on the row being bound, so
 * callers see no change in position.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.RowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor adapter for event types.
 */
public class EventTypeCursorAdapter extends BaseCursorAdapter {

    // flags
    protected boolean useNameIndex = true;
    /**
     * When true, bindSectionHeader groups rows by the sectionColumns values, and this takes
     * priority over sectionName and showHeaders.
     */
    protected boolean groupBySection;
    /**
     * Day headers are drawn only when this is set and neither groupBySection nor a non-empty
     * sectionName applies.
     */
    protected boolean showHeaders;

    protected String cursorKey;
    /**
     * Header text for grouping; if empty, grouping falls back to
     * SemanticStrings.searchIndexHeaderM(). When not grouping, a non-empty value selects the other
     * bindSections overload.
     */
    protected String sectionName;
    /**
     * Column names for grouped headers: the group-name column, plus the subcategory-name column
     * when subcategory headers are enabled. addSectionColumn pushes extra names to the front.
     */
    protected List<String> sectionColumns;
    /**
     * Cursor index of the top-right image URL, looked up once in the constructor; bindView treats
     * zero or below as no such column.
     */
    protected int topRightImageColumn;

    // placeholders
    protected Drawable placeholder;

    // thumbnail loader
    private ThumbnailLoader thumbnailLoader = new ThumbnailLoader();

    /**
     * Starts with no cursor and builds the section column list from the AppConfig2 setting at this
     * moment, so later changes to subcategory headers don't alter an existing adapter.
     */
    public EventTypeCursorAdapter(FragmentActivity activity, View.OnClickListener onClickListener, String cursorKey) {
        super(activity, null, onClickListener);

        // set the entity context
        this.cursorKey = cursorKey;
        this.activity = activity;

        // section columns
        sectionColumns = new ArrayList<>(2);
        sectionColumns.add("event_type_event_type_category_links__group_name");

        // subcategory headers
        if (AppConfig2.enableSubcategoryListHeaders()) {
            sectionColumns.add("event_type_category__name");
        }

        // the top right image column
        topRightImageColumn = Entity.getColumns().columnIndex("event_type.top_right_image_url");
    }

    public EventTypeCursorAdapter(FragmentActivity activity, String cursorKey) {
        // The default click action builds an Entity from the clicked view's tag and schedules its
        // load; the cast requires the tag to hold a boxed long.
        this(activity, view -> {
            long id = (long) view.getTag();
            Entity entity = new Entity(id);
            entity.scheduleLoad();
        }, cursorKey);
    }

    // constructor
    public EventTypeCursorAdapter(FragmentActivity activity, boolean groupBySection, String cursorKey) {
        this(activity, cursorKey);

        this.activity = activity;
        // Grouping is set after the delegated constructors run, so a caller passing true gets
        // grouped headers from the first bind.
        this.groupBySection = groupBySection;
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_3lines;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        // The loader is started after the base class has created the row, once for each newly
        // created row view.
        thumbnailLoader.start();
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The loader is attached to the view the list offered for reuse, after the base class has
        // produced and bound the row.
        thumbnailLoader.attach(convertView);
        return v;
    }

    public void setGroupBySection(boolean groupBySection) {
        this.groupBySection = groupBySection;
    }

    public void setShowHeaders(boolean showHeaders) {
        this.showHeaders = showHeaders;
    }

    public void setUseNameIndex(boolean useNameIndex) {
        this.useNameIndex = useNameIndex;
    }

    public void addSectionColumn(String column) {
        // Inserted at index 0, so a column added here ends up ahead of the default group and
        // subcategory columns and of earlier additions.
        sectionColumns.add(0, column);
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    protected int indexColumnFor(Cursor cursor) {

        // only use name index if the result set isn't in fact sorted
        boolean empty = true;

        // check for non-empty sort ordering
        if (cursor != null) {
            // The row is saved because moveToFirst changes it. From row 0 the relative move(pos)
            // lands back on it: saved 5, first row 0, move(5), row 5.
            int pos = cursor.getPosition();
            if (cursor.moveToFirst()) {
                String sortOrder = cursor.getString(Entity.columns.columnIndex("event_type.sort_order"));
                empty = TextUtils.isEmpty(sortOrder);
            }
            cursor.move(pos);
        }

        // For example, a first-row sort_order of "10" uses the base column. An empty sort_order
        // with useNameIndex true uses event_type.name_index. A null or empty cursor keeps empty
        // true, so it also gets the name index unless useNameIndex is false.
        if (!empty || !useNameIndex) {
            return super.indexColumnFor(cursor);

        } else {
            return Entity.columns.columnIndex("event_type.name_index");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // reset loader
        thumbnailLoader.reset();

        // The shared loader is reset at the start of every bind, before bindThumbnail calls load
        // for this row.
        RowViewHolder viewHolder = viewHolder(view);

        // save some fields
        long id = cursor.getLong(Entity.columns.columnIndex("_id"));
        String title = cursor.getString(Entity.columns.columnIndex("event_type.name"));
        String smallImageUrl = cursor.getString(Entity.columns.columnIndex("event_type.picture_url"));
        // A display_style of 1 selects the highlight background; any other value gets the normal
        // selectable background.
        boolean highlighted = cursor.getInt(Entity.columns.columnIndex("event_type.display_style")) == 1;
        String displayStyle = cursor.getString(Entity.columns.columnIndex("event_type.details_display_type"));

        // entity
        Entity entity = new Entity(id);

        // extract the optional top-right-image if present
        final String[] topRightIcon = (topRightImageColumn > 0 ? new String[]{cursor.getString(topRightImageColumn)} : new String[]{null});

        // store id for on-click
        bindId(view, id);

        // bind section header
        bindSectionHeader(context, view, cursor, id);

        // favorite
        bindFavorite(view, entity);

        // title
        setText((TextView) viewHolder.findView(IdResources.title), title);

        // bind subtitle
        bindSubtitle(viewHolder, cursor);

        // bind sub-subtitle
        bindSubtitleCount(context, viewHolder, cursor);

        // bind thumbnail image if present
        bindThumbnail(context, viewHolder, entity, smallImageUrl, displayStyle);

        // bind highlighted
        bindHighlight(viewHolder, highlighted);

        // bind right icon if present
        bindTopRightIcon(context, viewHolder, topRightIcon[0]);
    }

    /**
     * The row layout must contain the favorite view, because the cast result is used without a
     * null check.
     */
    protected void bindFavorite(View view, Entity entity) {
        FavoriteView favoriteV = (FavoriteView) view.findViewById(IdResources.favorite);
        favoriteV.bind(entity, "", activity, AppConfig2.enableFavoriteSeparatorFor("index"));
    }

    /**
     * Chooses one header mode: grouped sections when groupBySection is set, otherwise single-name
     * sections when sectionName is non-empty, otherwise day headers when showHeaders is set. If
     * none applies, no header is bound here.
     */
    protected void bindSectionHeader(Context context, View view, Cursor cursor, long id) {
        if (groupBySection) {
            // The default name is used only for this bind and is not written into the field.
            String name = sectionName;
            if (TextUtils.isEmpty(name)) {
                name = SemanticStrings.searchIndexHeaderM();
            }

            bindSections(context, view, cursor, sectionColumns, name);
        } else if (!TextUtils.isEmpty(sectionName)) {
            bindSections(context, view, cursor, sectionName);
        } else if (showHeaders) {
            bindDateHeader(view, cursor, id);
        }
    }

    /**
     * The parameter holds the icon value read from the cursor, not a column index. The icon is
     * shown only when ResourceUtils.getDrawable yields a drawable; otherwise the view is hidden so
     * a recycled row loses an earlier icon.
     */
    protected void bindTopRightIcon(Context context, RowViewHolder viewHolder, String iconColumn) {
        Drawable resourceIcon = ResourceUtils.getDrawable(context, iconColumn);
        View dest = viewHolder.findView(IdResources.top_right_icon);

        // icon
        if (resourceIcon != null) {
            setVisible(dest, true);
            setImage(null, (ImageView) dest, resourceIcon);
        } else {
            setVisible(dest, false);
        }
    }

    protected void bindThumbnail(Context context, RowViewHolder viewHolder, Entity entity, String smallImageUrl, String displayStyle) {
        // show thumbnail if present
        ImageView thumbnailV = (ImageView) viewHolder.findView(IdResources.thumbnail);
        // Layouts without a thumbnail view are skipped. Otherwise AppConfig2.showRowThumbnailFor
        // decides, per details display type, whether to load the image or hide the view.
        if (thumbnailV != null) {
            if (AppConfig2.showRowThumbnailFor(displayStyle)) {
                // show and load thumbnail
                setVisible(thumbnailV, true);

                thumbnailLoader.load(entity.getIdentifier(), thumbnailV, smallImageUrl, getPlaceholder(context, entity));

            } else {
                setVisible(thumbnailV, false);
            }
        }
    }

    protected void bindSubtitleCount(Context context, RowViewHolder viewHolder, Cursor cursor) {
        int eventCount = 0;

        // event count
        TextView subtitleV2 = (TextView) viewHolder.findView(IdResources.subtitle2);
        // The count is shown only when subtitle2 is enabled, event counts are enabled and the
        // count is above zero. For example, 3 gives the x_events plural for 3 formatted with 3,
        // while 0 hides the view.
        if (AppConfig2.showIndexRowSubtitle2()) {

            // get the event count
            if (AppConfig2.showIndexRowSubtitle2() && AppConfig2.indexShowEventCount()) {
                eventCount = cursor.getInt(Entity.columns.columnIndex("'event_type.event_count'"));
            }

            if (eventCount > 0 && AppConfig2.indexShowEventCount()) {
                setText(subtitleV2, context.getResources().getQuantityString(StringResources.x_events, eventCount, eventCount));
                setVisible(subtitleV2, true);
            } else {
                setVisible(subtitleV2, false);
            }
        } else {
            setVisible(subtitleV2, false);
        }
    }

    protected void bindSubtitle(RowViewHolder viewHolder, Cursor cursor) {
        String category = "";

        // secondary category - subgroup info
        int subgroupColumn = Entity.columns.columnIndex("event_type_category__name");
        // The subcategory name feeds the fallback subtitle only when its column is known and
        // subcategory headers are enabled; otherwise category stays empty.
        if (-1 != subgroupColumn) {
            category = AppConfig2.enableSubcategoryListHeaders() ? cursor.getString(subgroupColumn) : "";
        }


        // speaker / presenter / 1st category
        String speaker = "";

        // subtitle
        TextView first = (TextView) viewHolder.findView(IdResources.subtitle);
        if (AppConfig2.showIndexRowSubtitle()) {

            // entity_name is optional in the cursor, so its index is checked before reading.
            int entityNameColumn = cursor.getColumnIndex("entity_name");
            if (entityNameColumn > -1) {
                speaker = cursor.getString(entityNameColumn);
            }

            String subtitle = cursor.getString(Entity.columns.columnIndex("event_type.subtitle"));

            String unescaped;
            // Precedence for the subtitle text: the subtitle column, then entity_name, then the
            // category list with repeats dropped; if all are empty, the view is hidden.
            if (TextUtils.isEmpty(subtitle)) {
                if (!TextUtils.isEmpty(speaker)) {
                    unescaped = speaker;
                } else {
                    unescaped = "";
                    if (!TextUtils.isEmpty(category)) {
                        // Each category is appended only if ArrayUtils.containsString doesn't
                        // report its trimmed text among the pieces already joined; for example,
                        // "Talks,Labs,Talks" builds "Talks, Labs" once the repeat is found. Pieces
                        // are appended untrimmed.
                        String[] categories = category.split(",");
                        for (String s : categories) {
                            if (!ArrayUtils.containsString(unescaped.split(","), s.trim(), true)) {
                                if (!TextUtils.isEmpty(unescaped)) {
                                    unescaped += ", ";
                                }
                                unescaped += s;
                            }
                        }
                    }

                }
            } else {
                unescaped = subtitle;
            }


            if (!TextUtils.isEmpty(unescaped)) {
                setText(first, unescaped);
                setVisible(first, true);
            } else {
                setVisible(first, false);
            }

        } else {
            setVisible(first, false);
        }
    }

    protected Drawable getPlaceholder(Context context, Entity entity) {
        // Built once from the first entity bound and reused for every later row, whatever each
        // entity's own category type.
        if (placeholder == null) {
            placeholder = ImageUtils.placeholderFor(context, entity.getCategoryType());
        }

        return placeholder;
    }

    protected void bindDateHeader(View view, Cursor cursor, long id) {
        RowViewHolder viewHolder = viewHolder(view);
        final LinearLayout headerLayout = (LinearLayout) viewHolder.findView(IdResources.header_layout);
        if (headerLayout != null) {
            boolean showHeader;

            // show title?
            final int pos = cursor.getPosition();
            final int dayKey = DayKeys.dayKey(id);

            // A header appears on the first row, or when the previous row's day key differs; for
            // example, keys 3, 3, 4 show headers on rows 0 and 2.
            if (pos <= 0) {

                // first!
                showHeader = true;

            } else {
                // The cursor steps back to read the previous id and then returns to pos, so the
                // caller's position is unchanged.
                cursor.moveToPrevious();
                long lastId = cursor.getLong(Entity.columns.columnIndex("_id"));
                showHeader = DayKeys.dayKey(lastId) != dayKey;
                cursor.moveToPosition(pos);
            }

            // header?
            if (showHeader) {
                // Old header views are cleared first, because the layout is reused across rows and
                // each bind adds a new heading.
                headerLayout.removeAllViews();

                // title
                String title = SemanticStrings.favoriteDegreeTier() + " " + dayKey;

                // create the heading view
                ImageUtils.ActionLinkBuilder builder = ImageUtils.ActionLinkBuilder.create(context, title);
                builder.setListener(headerListener);
                // A full-width heading that uses the base class's headerListener when tapped.
                headerLayout.addView(builder.build(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setVisible(headerLayout, true);

            } else {
                setVisible(headerLayout, false);
            }
        }
    }

    protected void bindHighlight(RowViewHolder viewHolder, boolean highlighted) {
        View rowLayout = viewHolder.findView(IdResources.content_layout);
        // Both branches set a background, so a recycled row never keeps the other state.
        if (highlighted) {

            ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(context);
            builder.setColor(ColorRes.index_row_highlight);
            setBackground(rowLayout, builder.build());

        } else {
            setBackground(rowLayout, selectableBackgroundDrawable(context));
        }
    }
}
