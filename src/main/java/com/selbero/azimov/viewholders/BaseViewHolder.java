/*
 * Base RecyclerView holder that remembers the bound DataObject and attaches a row click listener
 * when it is built. Subclasses change the click behaviour by overriding createClickListener, and
 * they call super.bind so that the item is stored.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selbero.azimov.model.DataObject;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    DataObject item;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // This runs inside the constructor, so an overriding createClickListener runs before the
        // subclass's own fields are assigned.
        itemView.setOnClickListener(createClickListener());
    }

    protected DataObject getItem() {
        return item;
    }

    protected
    @Nullable
    View.OnClickListener createClickListener() {
        return new ItemClickListener(this);
    }

    public void bind(@NonNull DataObject item, Activity activity) {
        this.item = item;
    }
}
