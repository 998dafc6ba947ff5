/*
 * After the normal measure, shares any leftover width evenly among the children by re-measuring
 * each one at exactly its measured width plus an equal share, keeping each child's own height
 * rule.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * This class stretches out the children of the linear layout to be the with of the layout
 */
public class EqualWidthLinearLayout extends LinearLayout {
    public EqualWidthLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With no children there is nothing to share, and this check also keeps the division below
        // from dividing by zero.
        if (count > 0) {
            int w = 0;
            for (int i = 0; i < count; i++) {
                View c = getChildAt(i);
                if (c != null) {
                    w += c.getMeasuredWidth();
                }
            }

            int ww = getMeasuredWidth();
            // Only spare width is handed out; if the children already fill or overflow the layout,
            // they keep their measured widths.
            if (ww > w) {
                // Determine the extra width
                int diff = (ww - w) / count;
                for (int i = 0; i < count; i++) {
                    View c = getChildAt(i);

                    // Every child must carry LinearLayout.LayoutParams for this cast to succeed.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) c.getLayoutParams();
                    int heightMeasuredSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop() + getPaddingBottom(), layoutParams.height);

                    c.measure(MeasureSpec.makeMeasureSpec(c.getMeasuredWidth() + diff, MeasureSpec.EXACTLY),
                            heightMeasuredSpec);
                }
            }
        }
    }
}
