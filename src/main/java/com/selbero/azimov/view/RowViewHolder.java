package com.selbero.azimov.view;

import android.util.SparseArray;
import android.view.View;

import com.selbero.azimov.IdResources;

/**
 * Holds the views of one list row, looked up once by id, and hands clicks on its subviews to the
 * row's click listener. Kept on the row under the tag_view_holder_id tag.
 */
public class RowViewHolder {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();
    private View.OnClickListener listener;

    public RowViewHolder(View root) {
        this(root, null);
    }

    public RowViewHolder(View root, View.OnClickListener listener) {
        this.root = root;
        this.listener = listener;
        root.setTag(IdResources.tag_view_holder_id, this);
    }

    /**
     * @return the holder kept on the row, made on first use
     */
    public static RowViewHolder of(View row) {
        Object holder = row.getTag(IdResources.tag_view_holder_id);
        if (holder instanceof RowViewHolder) {
            return (RowViewHolder) holder;
        }
        return new RowViewHolder(row);
    }

    public View getRoot() {
        return root;
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return view;
    }

    public View getView(int id) {
        return findView(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * A click on the subview with the given id counts as a click on that view for the row's
     * listener.
     */
    public void onItemClick(int id, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
