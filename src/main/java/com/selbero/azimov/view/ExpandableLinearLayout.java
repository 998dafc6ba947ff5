/*
 * Lays out a window of rows built by viewCreator with dividers between them, plus a show-all row
 * when there are more rows than threshold. populate builds the window starting at index
 * visibleCount. toggle then alternates between expand, which hands ExpandRowsTask the job of
 * inserting the rows before and after the window, and collapse, which removes them again in
 * row-and-divider pairs. ExpandRowsTask reads visibleCount, totalCount, threshold and viewCreator
 * directly, and setViewCreator must be called before populate.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.interfaces.HeaderView2;
import com.selbero.azimov.model.ResourceUtils2;

/**
 * Shows a limited number of rows with a "Show all" row that expands
 * to the remaining rows and collapses them again.
 */
public class ExpandableLinearLayout extends LinearLayout {
    HeaderView2 viewCreator;
    private TextView labelView;
    private ImageView arrowView;

    int visibleCount;
    int totalCount;
    private boolean expanded;
    /**
     * Rows shown while collapsed, read from app config at construction.
     */
    int threshold;

    public ExpandableLinearLayout(Context context) {
        super(context);
        expanded = false;

        threshold = AppConfig2.listShowMoreThreshold();
    }

    public int getThreshold() {
        return threshold;
    }

    public void setViewCreator(HeaderView2 viewCreator) {
        this.viewCreator = viewCreator;
    }

    private void collapse() {
        labelView.setText(StringRes.show_all);
        arrowView.setImageResource(DrawableIds.showall_downarrow);

        // Each row before the window sits at the front with its divider after it, so two removals
        // at index 0 take one pair.
        for (int i = 0; i < visibleCount; i++) {
            removeViewAt(0);
            removeViewAt(0);
        }

        // Remove the rows after the visible range
        for (int i = visibleCount + threshold; i < totalCount; i++) {
            // The show-all row stays last; each pass removes the divider and row added just before
            // it.
            removeViewAt(getChildCount() - 2);
            removeViewAt(getChildCount() - 2);
        }
    }

    private    void expand() {
        labelView.setText(StringRes.show_less);
        arrowView.setImageResource(DrawableIds.showall_uparrow);

        // Over 30 rows, a loading dialog is shown and row creation is posted 500 ms later; the
        // task dismisses the dialog when done.
        boolean animate = totalCount > 30;
        final DialogFragment dialog = animate ? LinkedInFragment.showEmptyLoadingDialog() : null;

        Runnable task = new ExpandRowsTask(this, animate, dialog);
        if (animate) {
            postDelayed(task, 500);
        } else {
            task.run();
        }
    }

    public void populate(int visibleCount, int totalCount) {
        expanded = false;
        this.visibleCount = visibleCount;
        this.totalCount = totalCount;
        // With threshold 3, totalCount 10 and visibleCount 2, rows 2, 3 and 4 are created with
        // dividers only between them.
        for (int i = 0; i < Math.min(threshold, totalCount); i++) {
            View view = viewCreator.createView(visibleCount + i, this);
            addView(view);
            if (i < Math.min(threshold, totalCount) - 1) {
                View divider = viewCreator.getView();
                addView(divider);                    
            }
        }

        if (totalCount > threshold) {
            View divider = viewCreator.getView();
            addView(divider);

            // Add the show all
            View expandRow = LayoutInflater.from(getContext()).inflate(LayoutIds.row_showall, this, false);
            // labelView and arrowView are only set here, so expand and collapse depend on the
            // show-all row existing.
            labelView = (TextView) expandRow.findViewById(IdResources.label);
            arrowView = (ImageView) expandRow.findViewById(IdResources.image);
            addView(expandRow);
            expandRow.setOnClickListener(new ToggleClickListener(this));
            expandRow.setBackground(ResourceUtils2.getDrawable(
                    Controller.getContext(), DrawableIds.details_row_bg));
        }
    }

    /**
     * Toggle the expand / collapse
     */
    public void toggle() {
        if (!expanded) {
            expand();
        } else {
            collapse();
        }

        expanded = !expanded;
    }
}
