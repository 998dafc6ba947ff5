/*
 * Feeds a RecyclerView with the current user at position 0, followed by titled sections of
 * speakers, social contacts, favorites and attendees. Each setter replaces one backing list and
 * rebuilds the flat rows list, which holds a title row before the items of each non-empty section.
 * Adapter positions are one ahead of rows, so getItemViewType and onBindViewHolder subtract one
 * and getItemCount adds one. The view type is an ItemType ordinal, which onCreateViewHolder turns
 * back into a layout and holder.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.SemanticStrings;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.SectionTitle;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.HeaderView;
import com.selbero.azimov.viewholders.BaseViewHolder;
import com.selbero.azimov.viewholders.DetailItemViewHolder;
import com.selbero.azimov.viewholders.FavoriteItemViewHolder;
import com.selbero.azimov.viewholders.HeaderViewHolder;
import com.selbero.azimov.viewholders.MakeVisibleViewHolder;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity activity;
    /**
     * Each constant's ordinal is the view type passed from getItemViewType to onCreateViewHolder.
     */
    enum ItemType {
        social,
        favorite,
        attendee,
        speaker,
        user,
        title
    }

    /**
     * One entry of the flattened list: the view type to create and the object to bind into it.
     */
    private class Row {
        public final ItemType type;

        public final DataObject item;
        public final boolean header;

        public Row (ItemType type, DataObject item) {
            this(type,item, false);
        }

        public Row (ItemType type, DataObject item, boolean header) {
            this.type = type;
            this.item = item;
            this.header  = header;
        }
    }

    private ArrayList<Attendee> socialItems = new ArrayList<>();
    private ArrayList<Attendee> favoriteItems = new ArrayList<>();
    private ArrayList<Attendee> attendeeItems = new ArrayList<>();
    private ArrayList<Entity> speakerItems = new ArrayList<>();

    /**
     * Holds only the section rows, not the user row, so adapter position p reads rows index p - 1.
     */
    private ArrayList<Row> rows = new ArrayList<>();

    public ContactListAdapter(Activity activity) {
        this.activity = activity;

    }

    /**
     * An empty list adds nothing, so no title appears without items. Otherwise it adds a title
     * row, then one row per item tagged with sectionType. For example, two favorites add three
     * rows: one title and two favorite rows.
     */
    private void addSection(ArrayList<? extends DataObject> sectionItems, ItemType sectionType) {
        if (sectionItems.size() > 0) {
            final String title = sectionTitle(sectionType);
            rows.add(new Row(ItemType.title, new SectionTitle(title)));
            for (final DataObject obj : sectionItems) {
                rows.add(new Row(sectionType, obj));
            }
        }
    }

    /**
     * The order of these calls sets the order of sections on screen. The whole list is rebuilt, so
     * a full data-set change is signalled.
     */
    private void refreshRows() {
        //rebuild all the rows...
        rows.clear();
        addSection(speakerItems, ItemType.speaker);
        addSection(socialItems, ItemType.social);
        addSection(favoriteItems, ItemType.favorite);
        addSection(attendeeItems, ItemType.attendee);

        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list by reference. Later changes to it only show after another
     * refreshRows call.
     */
    public void setSocialItems(ArrayList<Attendee> items) {
        this.socialItems = items;
        refreshRows();
    }

    public void setFavoriteItems(ArrayList<Attendee> items) {
        this.favoriteItems = items;
        refreshRows();
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is the ordinal returned by getItemViewType.
        final ItemType type = ItemType.values()[viewType];
        BaseViewHolder ret = null;


        final Context context = viewGroup.getContext();
        switch (type) {
            // The three attendee-like kinds share one row layout, and each new holder starts with
            // favorite set to false.
            case social:
            case attendee:
            case favorite:
                final View root = LayoutInflater.from(context).inflate(LayoutIds.row_attendee, viewGroup, false);
                final FavoriteItemViewHolder afv = new FavoriteItemViewHolder(root);
                afv.setFavorite(false);
                ret = afv;
                break;
            // Only position 0 has this type.
            case user:
                final View userRoot = LayoutInflater.from(context)
                    .inflate(LayoutIds.make_me_visible, viewGroup, false);
                final MakeVisibleViewHolder s = new MakeVisibleViewHolder(userRoot);
                ret = s;
                break;
            case speaker:
                final View speakerView = LayoutInflater.from(context)
                    .inflate(LayoutIds.row_3lines, viewGroup, false);
                final DetailItemViewHolder dtvh = new DetailItemViewHolder(speakerView);
                ret = dtvh;
                break;
            // Title rows use a HeaderView built with an empty label and not collapsed.
            case title:
                ImageUtils.ActionLinkBuilder actionLink = ImageUtils.ActionLinkBuilder.create(context, "");
                actionLink.setCollapsed(false);
                HeaderView actionLinkView = actionLink.build();
                ret = new HeaderViewHolder(actionLinkView);
                break;
        }

        return ret;
    }

    /**
     * User and title have no section title and return null, but addSection is only called with the
     * four section types.
     */
    private String sectionTitle(ItemType type) {
        switch(type) {
            case social:
                return SemanticStrings.radarSocialTitle();
            case attendee:
                return SemanticStrings.attendeeListAttendeesTitle();
            case favorite:
                return SemanticStrings.radarFavoritesTitle();
            case speaker:
                return SemanticStrings.radarSpeakersTitle();
            default:
                break;
        }
        return null;
    }

    public void setSpeakerItems(ArrayList<Entity> items) {
        speakerItems = items;
        refreshRows();
    }

    public void setAttendeeItems(ArrayList<Attendee> items) {
        attendeeItems = items;
        refreshRows();
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position){
        final DataObject o;
        // Position 0 binds the current user from AttendeeSync rather than a row. If that user is
        // null, the null check below leaves the holder unbound.
        if (position == 0) {
                o = AttendeeSync.getInstance().getCurrentUser();
        } else {
            final int index = position - 1;
            final Row row = rows.get(index);
            o = row.item;
        }

        if (o != null) {
            holder.bind(o, activity);
        }
    }

    @Override public int getItemCount() {
        // add one for the current user...
        return rows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        final ItemType type;
        if (position == 0) {
            type = ItemType.user; //this is "me" position...
        } else {
            final int index = position - 1;
            final Row row = rows.get(index);
            type = row.type;
        }
        return type.ordinal();
    }
}
