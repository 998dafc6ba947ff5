/*
 * A section header row that shows only the item's name. Because it returns null from
 * createClickListener, the row gets no ItemClickListener.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.view.HeaderView;

public class HeaderViewHolder extends BaseViewHolder {

    private final TextView titleView;

    public HeaderViewHolder(HeaderView itemView) {
        super(itemView);
        titleView = itemView.findViewById(IdResources.detail_item_title);
    }

    @Override
    public void bind(@NonNull DataObject item, Activity activity) {
        // super.bind is not called, so getItem stays null for this holder.
        titleView.setText(item.name());
    }

    @Nullable
    @Override
    protected View.OnClickListener createClickListener() {
        // BaseViewHolder's constructor calls this before setting the row listener.
        return null;
    }
}
