/*
 * Shows a list of Role items with one view type: every row is a SimpleViewHolder inflated from
 * SimpleViewHolder.LAYOUT_ID and bound to the Role at its position. setItems swaps the backing
 * list and triggers a full redraw.
 */
package com.selbero.azimov.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.roles.store.Role;

import com.selbero.azimov.viewholders.SimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

    private List<Role> items = new ArrayList<>();

    private View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflateView(parent, SimpleViewHolder.LAYOUT_ID);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the list by reference and redraws everything. A null list would make getItemCount
     * throw on the next layout pass.
     */
    public void setItems(List<Role> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
