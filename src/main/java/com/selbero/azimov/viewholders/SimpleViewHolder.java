/*
 * Binds a role's name into the title TextView of a one-line row.
 */
package com.selbero.azimov.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.roles.store.Role;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

/**
 * A one-line row showing a role's name.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public static final int LAYOUT_ID = LayoutIds.row_1line;

    private final TextView title;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(IdResources.title);
    }

    public void bind(Role role) {
        // The title is looked up once in the constructor, so each bind only replaces the text.
        title.setText(role.getName());
    }
}
