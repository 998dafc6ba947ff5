/*
 * Decides, just before the text view is drawn, whether a show-more toggle is needed. When the text
 * has more lines than maxLines, the toggle is shown with a down arrow, the show-more label and the
 * given click listener; otherwise it is hidden.
 */
package com.selbero.azimov.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;

final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final TextView textView;
    final int maxLines;
    final View toggleView;
    final View.OnClickListener clickListener;

    ExpandOnPreDraw(final TextView textView, final int maxLines, final View toggleView, final View.OnClickListener clickListener) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.toggleView = toggleView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onPreDraw() {
        final int lineCount = textView.getLineCount();
        if (lineCount > maxLines) {
            toggleView.setVisibility(View.VISIBLE);
            final ImageView image = (ImageView) toggleView
                    .findViewById(IdResources.image);
            final TextView label = (TextView) toggleView
                    .findViewById(IdResources.label);
            image.setImageResource(DrawableIds.showall_downarrow);
            label.setText(StringRes.show_more);
            toggleView.setOnClickListener(clickListener);
        } else {
            toggleView.setVisibility(View.GONE);
        }
        // Removing itself makes the check run once, and returning true lets this frame draw.
        // Example: maxLines 3 and 5 laid-out lines shows the toggle.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);

        return true;
    }
}
