/*
 * Binds top filter rows from a cursor whose columns are read by position: id, title, color and
 * thumbnail. The row with id -1 gets a fixed thumbnail and theme color; other rows show their
 * thumbnail or a parsed color bar. Each row is tagged with its id for the shared click listener,
 * and the checkmark shows only on the row whose id equals selectedId.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.ResourceUtils2.DrawableBuilder;
import com.selbero.azimov.model.ResourceUtils2.ThemeColorBuilder;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.RowViewHolder;

public class TopFilterAdapter extends BaseCursorAdapter {
    /**
     * Compared with the int row id in bindRow; setSelectedId changes it, but rows show the new
     * checkmark only when they are bound again.
     */
    private long selectedId;

    public TopFilterAdapter(Context context, View.OnClickListener listener, long selectedId) {
        super(context, null, listener);
        this.selectedId = selectedId;
    }

    @Override
    public void bindRow(View view, Context context, Cursor cursor) {
        super.bindRow(view, context, cursor);
        RowViewHolder holder = getHolder(view);
        // Columns are read by index, so the query must keep id, title, color and thumbnail in that
        // order.
        int viewId = cursor.getInt(0);
        String title = cursor.getString(1);
        String color = cursor.getString(2);
        String thumb = cursor.getString(3);
        // The tag is an Integer, so listeners must cast to Integer, not Long.
        setRowTag(view, Integer.valueOf(viewId));
        ImageView thumbView = (ImageView) holder.findViewById(IdResources.top_filter_thumbnail);
        View colorView = holder.findViewById(IdResources.top_filter_color_bar);
        // -1 marks the all-filters row, which ignores its own color and thumbnail columns.
        if (viewId == -1) {
            DrawableBuilder vmBuilder = DrawableBuilder.forContext(context);
            vmBuilder.setResource(DrawableIds.filters_topfilter_all_thumb);
            setImage(thumbView, null, vmBuilder.build());
            setVisible(thumbView, true);
            ThemeColorBuilder colorBuilder = ThemeColorBuilder.forContext(context);
            colorBuilder.setColorRes(ColorRes.filters_topfilter_all_color);
            setColor(colorView, colorBuilder.build().intValue());
        } else {
            boolean hasThumb = !TextUtils.isEmpty(thumb);
            if (hasThumb) {
                setImage(thumbView, thumb, null);
                setVisible(thumbView, true);
            } else {
                setVisible(thumbView, false);
            }
            // A thumbnail wins over a color, so the color bar goes transparent when both exist. An
            // unparseable color also makes the bar transparent.
            if (TextUtils.isEmpty(color) || hasThumb) {
                setColor(colorView, context.getResources().getColor(ColorRes.transparent));
            } else {
                Integer colorParse = ImageUtils.parseColor(color);
                if (colorParse != null) {
                    setColor(colorView, colorParse.intValue());
                } else {
                    setColor(colorView, context.getResources().getColor(ColorRes.transparent));
                }
            }
        }
        boolean z = false;
        setText((TextView) holder.findViewById(IdResources.title), title);
        colorView = holder.findViewById(IdResources.checkmark);
        // For example, selectedId -1 puts the checkmark on the all-filters row.
        if (viewId == this.selectedId) {
            z = true;
        }
        setVisible(colorView, z);
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_top_filter;
    }

    public void setSelectedId(Integer selectedId) {
        // A null argument throws NullPointerException on unboxing.
        this.selectedId = (long) selectedId.intValue();
    }
}
