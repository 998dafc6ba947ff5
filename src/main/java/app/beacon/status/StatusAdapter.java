/*
 * Feeds the status list to the RecyclerView from one mixed list. HeaderItem entries become header
 * rows (view type 0) and every other entry becomes an item row (type 1). onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder uses the holder's type to pick the cast, so
 * every non-header entry must be a StatusItem.
 */
package app.beacon.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.LayoutIds;

import java.util.ArrayList;
import java.util.List;

class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty, so the list shows zero rows until setItems is called.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    public int getItemCount() {

        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof HeaderItem) {
            return 0;
        }

        return 1;
    }

    public void setItems(List<Object> items) {
        // The given list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Any type other than 0 gets the item layout, matching the two values getItemViewType
        // returns.
        if (type != 0) {
            View view = inflater.inflate(
                    LayoutIds.beacon_status_item,
                    viewGroup, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = inflater.inflate(
                    LayoutIds.beacon_status_header,
                    viewGroup, false);
            viewHolder = new HeaderViewHolder(view);
        }

        return viewHolder;
    }

    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        HeaderItem item = (HeaderItem) this.items.get(position);
        viewHolder.bindTitle(item.title);
    }

    private void bindItem(ItemViewHolder viewHolder, int position) {
        StatusItem item = (StatusItem) this.items.get(position);
        viewHolder.bindTitle(item.title);
        viewHolder.bindSubtitle(item.subtitle);
        viewHolder.bindStatus(item.checked);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type decides the cast, and it matches the entry here because
        // RecyclerView binds holders only to positions of the type they were created for.
        if (viewHolder.getItemViewType() != 0) {
            bindItem((ItemViewHolder) viewHolder, position);
        } else {
            bindHeader((HeaderViewHolder) viewHolder, position);
        }
    }
}
