/*
 * Feeds a RecyclerView grid in which adapter position 0 is always a profile header and each later
 * position shows items[position - 1]. An item's checked state chooses a badge tile or a plain item
 * view. Its getPosition() value sets its span width through the SpanSizeLookup, which callers must
 * install on the GridLayoutManager.
 */
package com.selbero.azimov.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.interfaces.ListItemView;
import com.selbero.azimov.viewholders.BadgeTileViewHolder;
import com.selbero.azimov.viewholders.ProfileHeaderViewHolder;
import com.selbero.azimov.viewholders.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItemView> items = new ArrayList<>();
    private final FragmentActivity activity;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    /**
     * Span width for the header at position 0.
     */
    private final int headerSpan;

    public SectionedGridAdapter(FragmentActivity activity, int headerSpan) {
        this.activity = activity;
        spanSizeLookup = new HeaderSpanLookup();
        this.headerSpan = headerSpan;
    }

    private View inflateView(ViewGroup parent, int layout) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).recycle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // View types are -1 for the header, 1 for a checked item shown as a badge tile, and
            // anything else for a plain item.
            case -1:
                return new ProfileHeaderViewHolder(activity, inflateView(parent, ProfileHeaderViewHolder.LAYOUT_ID));
            case 1:
                return new BadgeTileViewHolder(activity, inflateView(parent, BadgeTileViewHolder.LAYOUT_ID));
            default:
                return new ItemViewHolder(activity, inflateView(parent, ItemViewHolder.LAYOUT_ID));
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header alone.
        return items.size() + 1;
    }

    public void setItems(List<ListItemView> listItems) {
        // The list is stored as given, not copied, and a full refresh follows.
        this.items = listItems;
        notifyDataSetChanged();
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only profile headers and ItemViewHolder instances are bound here.
        if (holder instanceof ProfileHeaderViewHolder) {
            ((ProfileHeaderViewHolder) holder).bindState();
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(this.items.get(toItemPosition(position)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        }
        return items.get(toItemPosition(position)).isChecked() ? 1 : 0;
    }

    private int toItemPosition(int position) {
        // Maps an adapter position to a list index: position 3 reads items.get(2).
        return position - 1;
    }

    private class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (position == 0) {
                return headerSpan;
            }
            // An item's getPosition() value is used directly as its span count.
            return items.get(toItemPosition(position)).getPosition();
        }
    }

}
