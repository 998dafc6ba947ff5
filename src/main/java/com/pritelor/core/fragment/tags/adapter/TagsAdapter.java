package com.pritelor.core.fragment.tags.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.core.fragment.tags.Tag;
import com.pritelor.core.fragment.tags.TagsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of an attendee's tags, one name a row; a tap hands the tag's id to the view.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {

    private final TagsView view;
    private final List<Tag> tags = new ArrayList<>();

    public TagsAdapter(TagsView view) {
        this.view = view;
    }

    /**
     * Replaces the tags shown; a null collection shows none.
     */
    public void setTags(Collection<Tag> tags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new TagHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        final Tag tag = tags.get(position);
        holder.name.setText(tag.getName());
        holder.itemView.setOnClickListener(v -> view.onTagClicked(tag.getId()));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
