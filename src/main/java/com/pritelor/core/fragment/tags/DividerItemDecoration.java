/*
 * Draws the theme's list divider under each visible RecyclerView child, spanning the list's padded
 * width, and can skip the last visible child.
 */
package com.pritelor.core.fragment.tags;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int[] attrs = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private boolean showLastDivider = false;

    public DividerItemDecoration(Context context, boolean showLastDivider) {
        // Reads android:listDivider from the context's theme. The TypedArray is recycled right
        // after the drawable is taken, as the API requires.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        this.showLastDivider = showLastDivider;
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // With showLastDivider false, one fewer child gets a divider. For example, 5 visible
        // children give dividers under indexes 0 to 3. The count is of visible children, not
        // adapter items.
        int childCount = parent.getChildCount() + (showLastDivider ? 0 : -1);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
