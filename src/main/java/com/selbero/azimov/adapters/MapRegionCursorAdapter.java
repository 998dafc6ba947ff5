/*
 * Binds map-region rows into a checkable layout with one or two lines: the name, an optional
 * subtitle, and a checkmark on the region MapRegions reports as selected. Each row gets its own
 * RegionClickListener carrying the region id and deep-map data. The listener broadcasts the choice
 * and then calls the adapter's own listener.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.MapRegions;

/**
 * Map region cursor adapter
 */
public class MapRegionCursorAdapter extends BaseCursorAdapter {

    public MapRegionCursorAdapter(Context context, Cursor c, View.OnClickListener listener) {
        super(context, c, listener);
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_1or2lines_checkable;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        super.bindView(view, context, cursor);

        // extract the serial
        final long regionSerial = cursor.getLong(MapRegions.columns.columnIndex("_id"));


        // get the combo flag, if its present
        int columnIndex = cursor.getColumnIndex("is_deep_map");
        int isDeepMap = 0;
        String deepMapCenter = "";
        // Deep-map data is read only when is_deep_map sits at an index above 0, and the centre id
        // is then read if present. Rows without these columns send isDeepMap false and an empty
        // centre.
        if (columnIndex > 0)
        {
            isDeepMap = cursor.getInt(columnIndex);

            columnIndex = cursor.getColumnIndex("deep_map_centre_id");
            if (columnIndex >= 0) {
                deepMapCenter = cursor.getString(columnIndex);
            }
        }

        // no thumbnail
        View thumbnail = view.findViewById(IdResources.thumbnail);
        // The layout must contain a thumbnail view; regions always hide it.
        thumbnail.setVisibility(View.GONE);

        // name
        String name = cursor.getString(MapRegions.columns.columnIndex("map_region.name"));
        TextView title = (TextView) view.findViewById(IdResources.title);
        title.setText(name);

        // subtitle?
        String subtitle = cursor.getString(MapRegions.columns.columnIndex("map_region.subtitle"));
        TextView subtitleV = (TextView) view.findViewById(IdResources.subtitle);
        // The subtitle is hidden when empty, so a recycled row doesn't keep an earlier region's
        // subtitle.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleV.setText(subtitle);
            subtitleV.setVisibility(View.VISIBLE);
        } else {
            subtitleV.setVisibility(View.GONE);
        }

        // checkmark showing selected
        ImageButton checkmarkV = (ImageButton) view.findViewById(IdResources.checkmark);
        // Selection is checked on every bind, so a changed selection shows once the list rebinds
        // its rows.
        if (regionSerial == MapRegions.getSelectedRegion()) {
            checkmarkV.setVisibility(View.VISIBLE);
            checkmarkV.setImageResource(DrawableIds.checkmark_regular);
        } else {
            checkmarkV.setVisibility(View.GONE);
        }

        // on click!
        view.setOnClickListener(createClickListener(context, regionSerial, isDeepMap == 1, deepMapCenter));
    }

    private View.OnClickListener createClickListener(Context context, final long regionSerial, final boolean isDeepMap, final String deepMapCenter) {
        return new RegionClickListener(this, regionSerial, isDeepMap, deepMapCenter, context);
    }

}
