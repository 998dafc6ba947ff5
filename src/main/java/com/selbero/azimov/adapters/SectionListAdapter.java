package com.selbero.azimov.adapters;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.view.RowViewHolder;

/**
 * The event list of a detail page's section. When the events take place in more than one venue,
 * each row names its venue after the time.
 */
public class SectionListAdapter extends ViewTags {
    private boolean multipleVenues;
    private boolean spacing;

    public SectionListAdapter(FragmentActivity activity, View.OnClickListener listener) {
        super(activity, null, listener, "");
    }

    public void setMultipleVenues(boolean multipleVenues) {
        this.multipleVenues = multipleVenues;
        notifyDataSetChanged();
    }

    /**
     * Whether the rows are set apart by a gap below each divider.
     */
    public boolean hasSpacing() {
        return spacing;
    }

    public void setSpacing(boolean spacing) {
        this.spacing = spacing;
    }

    @Override
    protected void bindSubtitle(EventItem item, String filterName, RowViewHolder holder) {
        super.bindSubtitle(item, filterName, holder);
        if (multipleVenues) {
            Cursor cursor = getCursor();
            int column = cursor == null ? -1 : cursor.getColumnIndex("venue");
            if (column >= 0 && cursor.getString(column) != null) {
                TextView date = (TextView) holder.findView(IdResources.date);
                setText(date, date.getText() + " \u00b7 " + cursor.getString(column));
            }
        }
    }
}
