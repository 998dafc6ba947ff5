/*
 * Adds even gaps between grid cells. For each child it finds the column, the span size and the
 * row, then splits the spacing so that the insets of neighbouring cells add up to one spacing.
 * With a GridLayoutManager the span lookup supplies these values; otherwise every item is treated
 * as one span wide in spanCount columns.
 */
package com.selbero.azimov.viewholders;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private int spanCount;
    private int spacing;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int column = position % spanCount;

        int span = 1;

        int spanGroupIndex = (int) Math.floor(position / spanCount);

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            span = spanSizeLookup.getSpanSize(position);
            column = spanSizeLookup.getSpanIndex(position, spanCount);
            spanGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        }

        // With includeEdge, the first item gets no top or side insets, only bottom spacing.
        if (position == 0 && includeEdge) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = spacing;
        } else {
            // Example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10, column
            // 1 gets 20 and 20, and column 2 gets 10 and 30, so each gap between neighbours is
            // 10+20 or 20+10, which is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + span) * spacing / spanCount;

            // Only the first row gets top spacing, and each row gets bottom spacing, so rows end
            // up one spacing apart.
            if (spanGroupIndex == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
